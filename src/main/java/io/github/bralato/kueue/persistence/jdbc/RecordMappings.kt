/*
 * Converts each generated table record to its persistence model and back, wrapping raw strings and
 * ints in the value classes when reading and unwrapping them when writing. Arguments are
 * positional on both sides, so each call must follow its constructor's field order, which differs
 * between the two in places: a message record takes id first, and a connected consumer record
 * takes partitions before status.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.generated.sql.tables.records.CommittedOffsetsRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConnectedConsumersRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConsumerGroupLeaderLocksRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConsumerGroupsRecord
import io.github.bralato.kueue.generated.sql.tables.records.MessagesRecord
import io.github.bralato.kueue.generated.sql.tables.records.TopicPartitionsRecord
import io.github.bralato.kueue.generated.sql.tables.records.TopicsRecord
import io.github.bralato.kueue.persistence.KueueCommittedOffsetModel
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel
import io.github.bralato.kueue.persistence.KueueConsumerName
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueueTopicModel
import io.github.bralato.kueue.persistence.KueueTopicPartitionModel
import io.github.bralato.kueue.persistence.KueueValue

internal fun TopicsRecord.toModel() = KueueTopicModel(KueueTopic(name), partitions, createdAt)

internal fun KueueTopicModel.toRecord() = TopicsRecord(name.value, partitions, createdAt)

internal fun TopicPartitionsRecord.toModel() = KueueTopicPartitionModel(
    KueueTopic(topic),
    KueuePartitionIndex(partitionIndex),
    KueuePartitionOffset(nextPartitionOffset),
    version,
    createdAt,
    updatedAt
)

internal fun KueueTopicPartitionModel.toRecord() =
    TopicPartitionsRecord(topic.value, partitionIndex.value, nextPartitionOffset.value, version, createdAt, updatedAt)

/**
 * The record's message column becomes the model's value, and id and createdAt are taken from the
 * row rather than defaulted, so a message read back keeps its identity and time.
 */
internal fun MessagesRecord.toModel() = KueueMessageModel(
    KueueTopic(topic),
    KueuePartitionIndex(partitionIndex),
    KueuePartitionOffset(partitionOffset),
    KueueKey(key),
    KueueValue(message),
    id,
    createdAt
)

/**
 * The id goes first here although the model lists it after the value, matching the record's own
 * order.
 */
internal fun KueueMessageModel.toRecord() =
    MessagesRecord(id, topic.value, partition.value, partitionOffset.value, key.value, value.value, createdAt)

internal fun ConsumerGroupsRecord.toModel() =
    KueueConsumerGroupModel(KueueConsumerGroup(name), version, createdAt, updatedAt)

internal fun KueueConsumerGroupModel.toRecord() = ConsumerGroupsRecord(name.value, version, createdAt, updatedAt)

internal fun ConsumerGroupLeaderLocksRecord.toModel() = KueueConsumerGroupLeaderLock(
    KueueConsumerGroup(groupName),
    KueueTopic(topic),
    KueueConsumerName(consumerName),
    version,
    createdAt,
    updatedAt,
    lastHeartbeat
)

/**
 * Positional like the rest: swapping createdAt, updatedAt and lastHeartbeat would compile and
 * silently mix up the times.
 */
internal fun KueueConsumerGroupLeaderLock.toRecord() =
    ConsumerGroupLeaderLocksRecord(group.value, topic.value, consumer.value, version, createdAt, updatedAt, lastHeartbeat)

/**
 * Status is stored as the enum constant's name and read with valueOf, which throws
 * IllegalArgumentException for any other text, so renaming a constant breaks rows already stored.
 * Null elements of the partitions array are dropped and duplicates collapse in the set, so a
 * stored {2, null, 2} reads as {2}.
 */
internal fun ConnectedConsumersRecord.toModel() = KueueConnectedConsumerModel(
    KueueConsumerName(consumerName),
    KueueConsumerGroup(groupName),
    KueueTopic(topic),
    KueueConnectedConsumerStatus.valueOf(status),
    assignedPartitions.filterNotNull().map(::KueuePartitionIndex).toSet(),
    version,
    createdAt,
    updatedAt,
    lastHeartbeat
)

/**
 * The set becomes a nullable Int array in the set's iteration order, so two equal models may store
 * arrays listed in different orders; heartbeatAt fills the record's lastHeartbeat.
 */
internal fun KueueConnectedConsumerModel.toRecord() = ConnectedConsumersRecord(
    name.value,
    group.value,
    topic.value,
    partitions.mapTo(ArrayList<Int?>()) { it.value }.toTypedArray(),
    status.name,
    version,
    createdAt,
    updatedAt,
    heartbeatAt
)

internal fun CommittedOffsetsRecord.toModel() = KueueCommittedOffsetModel(
    KueueConsumerGroup(groupName),
    KueueTopic(topic),
    KueuePartitionIndex(partitionIndex),
    KueuePartitionOffset(partitionOffset),
    version,
    createdAt,
    updatedAt
)

/**
 * The model's offset goes to the record's partitionOffset column unchanged.
 */
internal fun KueueCommittedOffsetModel.toRecord() =
    CommittedOffsetsRecord(group.value, topic.value, partitionIndex.value, offset.value, version, createdAt, updatedAt)
