package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueTopic

/**
 * Stores and reads the log's rows on raw connections of type C. A versioned upsert writes only
 * where the stored version is the model's version minus one, and throws
 * OptimisticLockingException otherwise.
 */
interface KueuePersister<C, KC : KueueConnection<C>> {
    /**
     * Runs block in one transaction on the acquired connection; inside a transaction the caller
     * already opened, it joins that one.
     */
    suspend fun <T> withTransaction(connection: KC, block: suspend (C) -> T): T

    /**
     * Topics carry no version, so this upsert overwrites without a version check.
     */
    suspend fun upsert(model: KueueTopicModel, connection: C): KueueTopicModel
    suspend fun upsert(model: KueueTopicPartitionModel, connection: C): KueueTopicPartitionModel
    /**
     * Messages are inserted only; a message at an offset that is already taken fails.
     */
    suspend fun upsert(model: KueueMessageModel, connection: C): KueueMessageModel
    /**
     * Versioned: a new model must come at version 1, and an update must be exactly one above the
     * stored version.
     */
    suspend fun upsert(model: KueueConsumerGroupModel, connection: C): KueueConsumerGroupModel
    suspend fun upsert(model: KueueConsumerGroupLeaderLock, connection: C): KueueConsumerGroupLeaderLock
    suspend fun upsert(model: KueueConnectedConsumerModel, connection: C): KueueConnectedConsumerModel
    suspend fun upsert(model: KueueCommittedOffsetModel, connection: C): KueueCommittedOffsetModel

    /**
     * Deletes the consumer only while its stored version is still the model's version.
     */
    suspend fun delete(model: KueueConnectedConsumerModel, connection: C)

    /**
     * Unlike the find methods, this one returns a non-null topic.
     */
    suspend fun getTopic(topic: KueueTopic, connection: C): KueueTopicModel
    suspend fun findTopicPartition(
        topic: KueueTopic,
        partitionIndex: KueuePartitionIndex,
        connection: C
    ): KueueTopicPartitionModel?

    /**
     * Messages of one partition with offsets from firstOffset to lastOffset, both inclusive.
     */
    suspend fun getMessages(
        topic: String,
        partitionIndex: KueuePartitionIndex,
        firstOffset: KueuePartitionOffset,
        lastOffset: KueuePartitionOffset,
        connection: C
    ): List<KueueMessageModel>

    /**
     * Null when the group has not been created yet.
     */
    suspend fun findGroup(group: KueueConsumerGroup, connection: C): KueueConsumerGroupModel?
    suspend fun findConsumerGroupLeaderLock(
        topic: KueueTopic,
        group: KueueConsumerGroup,
        connection: C
    ): KueueConsumerGroupLeaderLock?

    suspend fun findConnectedConsumers(
        topic: KueueTopic,
        group: KueueConsumerGroup,
        connection: C
    ): List<KueueConnectedConsumerModel>

    /**
     * Null when the group has committed nothing on this partition.
     */
    suspend fun findCommittedOffset(
        group: KueueConsumerGroup,
        topic: KueueTopic,
        partitionIndex: KueuePartitionIndex,
        connection: C
    ): KueueCommittedOffsetModel?
}

/**
 * Creates the group at version 1 when it does not exist; two creating at once make one of them
 * throw OptimisticLockingException.
 */
suspend fun <C, KC : KueueConnection<C>> KueuePersister<C, KC>.getOrCreateGroup(
    group: KueueConsumerGroup,
    connection: C
): KueueConsumerGroupModel = findGroup(group, connection) ?: upsert(KueueConsumerGroupModel(group), connection)

/**
 * Reads every consumer of the group and filters in memory; null when this consumer has no row.
 */
suspend fun <C, KC : KueueConnection<C>> KueuePersister<C, KC>.findConnectedConsumer(
    consumer: KueueConsumerName,
    topic: KueueTopic,
    group: KueueConsumerGroup,
    connection: C
): KueueConnectedConsumerModel? = findConnectedConsumers(topic, group, connection).find { it.name == consumer }
