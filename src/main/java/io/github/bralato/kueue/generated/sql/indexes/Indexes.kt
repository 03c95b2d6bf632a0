/*
 * Declares top-level jOOQ Index values that describe the indexes on the queue's tables. Each one
 * is built by Internal.createIndex from the index's SQL name, the table that owns it, its key
 * columns in order, and a flag that says whether the index is unique.
 */
package io.github.bralato.kueue.generated.sql.indexes

import io.github.bralato.kueue.generated.sql.tables.CommittedOffsets
import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroupLeaderLocks
import io.github.bralato.kueue.generated.sql.tables.Messages
import io.github.bralato.kueue.generated.sql.tables.TopicPartitions
import org.jooq.Index
import org.jooq.impl.DSL
import org.jooq.impl.Internal

/**
 * Key order follows the array: topic first, then partition index.
 */
public val COMMITTED_OFFSETS_TOPIC_PARTITION_IDX: Index =
    Internal.createIndex(DSL.name("committed_offsets_topic_partition_idx"), CommittedOffsets.COMMITTED_OFFSETS, arrayOf(CommittedOffsets.COMMITTED_OFFSETS.TOPIC,
        CommittedOffsets.COMMITTED_OFFSETS.PARTITION_INDEX), false)

/**
 * The trailing false marks the index as non-unique, so many consumers may share one heartbeat
 * value.
 */
public val CONNECTED_CONSUMERS_LAST_HEARTBEAT_IDX: Index =
    Internal.createIndex(DSL.name("connected_consumers_last_heartbeat_idx"), ConnectedConsumers.CONNECTED_CONSUMERS,
        arrayOf(ConnectedConsumers.CONNECTED_CONSUMERS.LAST_HEARTBEAT), false)

public val CONNECTED_CONSUMERS_TOPIC_IDX: Index =
    Internal.createIndex(DSL.name("connected_consumers_topic_idx"), ConnectedConsumers.CONNECTED_CONSUMERS,
        arrayOf(ConnectedConsumers.CONNECTED_CONSUMERS.TOPIC), false)

public val CONSUMER_GROUP_LEADER_LOCKS_TOPIC_IDX: Index =
    Internal.createIndex(DSL.name("consumer_group_leader_locks_topic_idx"), ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS,
        arrayOf(ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS.TOPIC), false)

/**
 * Covers topic alone, which is the same as the leading column of MESSAGES_TOPIC_PARTITION_INDEX
 * below.
 */
public val MESSAGES_TOPIC_IDX: Index =
    Internal.createIndex(DSL.name("messages_topic_idx"), Messages.MESSAGES, arrayOf(Messages.MESSAGES.TOPIC), false)

/**
 * This is the only unique index, so each (topic, partition index, partition offset) triple can
 * occur at most once in messages.
 */
public val MESSAGES_TOPIC_PARTITION_INDEX: Index =
    Internal.createIndex(DSL.name("messages_topic_partition_index"), Messages.MESSAGES, arrayOf(Messages.MESSAGES.TOPIC, Messages.MESSAGES.PARTITION_INDEX,
        Messages.MESSAGES.PARTITION_OFFSET), true)

public val TOPIC_PARTITIONS_TOPIC_IDX: Index =
    Internal.createIndex(DSL.name("topic_partitions_topic_idx"), TopicPartitions.TOPIC_PARTITIONS, arrayOf(TopicPartitions.TOPIC_PARTITIONS.TOPIC), false)
