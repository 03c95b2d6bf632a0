@file:JvmName("KueuePersisterKt")

package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueTopic

/**
 * Creates the group at version 1 when it does not exist; two creating at once make one of them
 * throw OptimisticLockingException.
 */
suspend fun <C, KC : KueueConnection<C>> KueuePersister<C, KC>.getOrCreateGroup(
    group: KueueConsumerGroup,
    connection: C
): KueueConsumerGroupModel = findGroup(group, connection) ?: upsert(KueueConsumerGroupModel(group), connection)

suspend fun <C, KC : KueueConnection<C>> KueuePersister<C, KC>.findConnectedConsumer(
    consumer: KueueConsumerName,
    topic: KueueTopic,
    group: KueueConsumerGroup,
    connection: C
): KueueConnectedConsumerModel? = findConnectedConsumers(topic, group, connection).find { it.name == consumer }
