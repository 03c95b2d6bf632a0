/*
 * Declares suspending operations to create a topic with a partition count, and to create producers
 * and consumers for a topic.
 */
package io.github.bralato.kueue.log

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.KueueTopic

interface KueueLog<C, KC : KueueConnection<C>> {

    suspend fun createTopic(topic: KueueTopic, partitions: Int)

    suspend fun createProducer(topic: KueueTopic): KueueProducer<C, KC>

    suspend fun createConsumer(topic: KueueTopic, group: KueueConsumerGroup): KueueConsumer

    /**
     * An empty companion still gives extension functions a KueueLog receiver to attach to.
     */
    companion object
}
