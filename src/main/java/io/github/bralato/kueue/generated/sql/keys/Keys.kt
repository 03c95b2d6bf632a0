/*
 * Declares jOOQ metadata for the primary and foreign keys of seven queue tables, each built once
 * as a top-level value from column references on the table singletons. The primary keys come first
 * because each foreign key passes one of them as its target, and Kotlin initializes a file's
 * top-level properties in textual order. A foreign key moved above its target would therefore
 * capture null. Each foreign key pairs its own columns with the target key's columns position by
 * position, and every key passes true as its final argument to mark it enforced.
 */
package io.github.bralato.kueue.generated.sql.keys

import io.github.bralato.kueue.generated.sql.tables.CommittedOffsets
import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroupLeaderLocks
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroups
import io.github.bralato.kueue.generated.sql.tables.Messages
import io.github.bralato.kueue.generated.sql.tables.TopicPartitions
import io.github.bralato.kueue.generated.sql.tables.Topics
import io.github.bralato.kueue.generated.sql.tables.records.CommittedOffsetsRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConnectedConsumersRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConsumerGroupLeaderLocksRecord
import io.github.bralato.kueue.generated.sql.tables.records.ConsumerGroupsRecord
import io.github.bralato.kueue.generated.sql.tables.records.MessagesRecord
import io.github.bralato.kueue.generated.sql.tables.records.TopicPartitionsRecord
import io.github.bralato.kueue.generated.sql.tables.records.TopicsRecord
import org.jooq.ForeignKey
import org.jooq.UniqueKey
import org.jooq.impl.DSL.name
import org.jooq.impl.Internal

/**
 * Composite key with one row per group, topic and partition index. For example, ("g1", "orders",
 * 0) and ("g1", "orders", 1) are distinct rows, while a second ("g1", "orders", 0) collides, so a
 * group holds a single committed offset per partition.
 */
public val COMMITTED_OFFSETS_PKEY: UniqueKey<CommittedOffsetsRecord> = Internal.createUniqueKey(
    CommittedOffsets.COMMITTED_OFFSETS,
    name("committed_offsets_pkey"),
    arrayOf(
        CommittedOffsets.COMMITTED_OFFSETS.GROUP_NAME,
        CommittedOffsets.COMMITTED_OFFSETS.TOPIC,
        CommittedOffsets.COMMITTED_OFFSETS.PARTITION_INDEX,
    ),
    true,
)

/**
 * A consumer name is unique only within its group and topic pair, so the same name may appear
 * again under another group or another topic.
 */
public val CONNECTED_CONSUMERS_PKEY: UniqueKey<ConnectedConsumersRecord> = Internal.createUniqueKey(
    ConnectedConsumers.CONNECTED_CONSUMERS,
    name("connected_consumers_pkey"),
    arrayOf(
        ConnectedConsumers.CONNECTED_CONSUMERS.GROUP_NAME,
        ConnectedConsumers.CONNECTED_CONSUMERS.TOPIC,
        ConnectedConsumers.CONNECTED_CONSUMERS.CONSUMER_NAME,
    ),
    true,
)

/**
 * Keyed on group and topic with no consumer column, so at most one lock row can exist for each
 * group and topic pair.
 */
public val CONSUMER_GROUP_LEADER_LOCKS_PKEY: UniqueKey<ConsumerGroupLeaderLocksRecord> = Internal.createUniqueKey(
    ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS,
    name("consumer_group_leader_locks_pkey"),
    arrayOf(
        ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS.GROUP_NAME,
        ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS.TOPIC,
    ),
    true,
)

/**
 * Single-column key on the group name; every group-name foreign key declared below references this
 * key.
 */
public val CONSUMER_GROUPS_PKEY: UniqueKey<ConsumerGroupsRecord> = Internal.createUniqueKey(
    ConsumerGroups.CONSUMER_GROUPS,
    name("consumer_groups_pkey"),
    arrayOf(
        ConsumerGroups.CONSUMER_GROUPS.NAME,
    ),
    true,
)

/**
 * Messages are identified by the ID column alone, independent of their topic.
 */
public val MESSAGES_PKEY: UniqueKey<MessagesRecord> = Internal.createUniqueKey(
    Messages.MESSAGES,
    name("messages_pkey"),
    arrayOf(
        Messages.MESSAGES.ID,
    ),
    true,
)

/**
 * Partition indexes are unique per topic, so ("a", 0) and ("b", 0) coexist while a second ("a", 0)
 * collides.
 */
public val TOPIC_PARTITIONS_PKEY: UniqueKey<TopicPartitionsRecord> = Internal.createUniqueKey(
    TopicPartitions.TOPIC_PARTITIONS,
    name("topic_partitions_pkey"),
    arrayOf(
        TopicPartitions.TOPIC_PARTITIONS.TOPIC,
        TopicPartitions.TOPIC_PARTITIONS.PARTITION_INDEX,
    ),
    true,
)

/**
 * Target of every topic foreign key below, including the one from topic partitions.
 */
public val TOPICS_PKEY: UniqueKey<TopicsRecord> = Internal.createUniqueKey(
    Topics.TOPICS,
    name("topics_pkey"),
    arrayOf(
        Topics.TOPICS.NAME,
    ),
    true,
)

/**
 * Requires each committed offset's GROUP_NAME to match an existing NAME in consumer groups.
 */
public val COMMITTED_OFFSETS__COMMITTED_OFFSETS_GROUP_NAME_FKEY: ForeignKey<CommittedOffsetsRecord,
        ConsumerGroupsRecord> = Internal.createForeignKey(
    CommittedOffsets.COMMITTED_OFFSETS,
    name("committed_offsets_group_name_fkey"),
    arrayOf(
        CommittedOffsets.COMMITTED_OFFSETS.GROUP_NAME,
    ),
    CONSUMER_GROUPS_PKEY,
    arrayOf(
        ConsumerGroups.CONSUMER_GROUPS.NAME,
    ),
    true,
)

/**
 * Checks the offset's TOPIC directly against topics, alongside the two-column partition reference
 * that follows.
 */
public val COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY: ForeignKey<CommittedOffsetsRecord, TopicsRecord> =
    Internal.createForeignKey(
        CommittedOffsets.COMMITTED_OFFSETS,
        name("committed_offsets_topic_fkey"),
        arrayOf(
            CommittedOffsets.COMMITTED_OFFSETS.TOPIC,
        ),
        TOPICS_PKEY,
        arrayOf(
            Topics.TOPICS.NAME,
        ),
        true,
    )

/**
 * The two arrays are matched by position, TOPIC to TOPIC and PARTITION_INDEX to PARTITION_INDEX.
 * They must stay in the same order as the columns of TOPIC_PARTITIONS_PKEY, or the pairing would
 * cross types and meanings.
 */
public val COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_PARTITION_INDEX_FKEY: ForeignKey<CommittedOffsetsRecord,
        TopicPartitionsRecord> = Internal.createForeignKey(
    CommittedOffsets.COMMITTED_OFFSETS,
    name("committed_offsets_topic_partition_index_fkey"),
    arrayOf(
        CommittedOffsets.COMMITTED_OFFSETS.TOPIC,
        CommittedOffsets.COMMITTED_OFFSETS.PARTITION_INDEX,
    ),
    TOPIC_PARTITIONS_PKEY,
    arrayOf(
        TopicPartitions.TOPIC_PARTITIONS.TOPIC,
        TopicPartitions.TOPIC_PARTITIONS.PARTITION_INDEX,
    ),
    true,
)

/**
 * Requires every connected consumer's group to exist in consumer groups.
 */
public val CONNECTED_CONSUMERS__CONNECTED_CONSUMERS_GROUP_NAME_FKEY: ForeignKey<ConnectedConsumersRecord,
        ConsumerGroupsRecord> = Internal.createForeignKey(
    ConnectedConsumers.CONNECTED_CONSUMERS,
    name("connected_consumers_group_name_fkey"),
    arrayOf(
        ConnectedConsumers.CONNECTED_CONSUMERS.GROUP_NAME,
    ),
    CONSUMER_GROUPS_PKEY,
    arrayOf(
        ConsumerGroups.CONSUMER_GROUPS.NAME,
    ),
    true,
)

/**
 * Requires every connected consumer's topic to exist in topics.
 */
public val CONNECTED_CONSUMERS__CONNECTED_CONSUMERS_TOPIC_FKEY: ForeignKey<ConnectedConsumersRecord, TopicsRecord> =
    Internal.createForeignKey(
        ConnectedConsumers.CONNECTED_CONSUMERS,
        name("connected_consumers_topic_fkey"),
        arrayOf(
            ConnectedConsumers.CONNECTED_CONSUMERS.TOPIC,
        ),
        TOPICS_PKEY,
        arrayOf(
            Topics.TOPICS.NAME,
        ),
        true,
    )

/**
 * A leader lock can only name a group present in consumer groups.
 */
public val CONSUMER_GROUP_LEADER_LOCKS__CONSUMER_GROUP_LEADER_LOCKS_GROUP_NAME_FKEY: ForeignKey<ConsumerGroupLeaderLocksRecord,
        ConsumerGroupsRecord> = Internal.createForeignKey(
    ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS,
    name("consumer_group_leader_locks_group_name_fkey"),
    arrayOf(
        ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS.GROUP_NAME,
    ),
    CONSUMER_GROUPS_PKEY,
    arrayOf(
        ConsumerGroups.CONSUMER_GROUPS.NAME,
    ),
    true,
)

/**
 * A leader lock can only name a topic present in topics.
 */
public val CONSUMER_GROUP_LEADER_LOCKS__CONSUMER_GROUP_LEADER_LOCKS_TOPIC_FKEY: ForeignKey<ConsumerGroupLeaderLocksRecord,
        TopicsRecord> = Internal.createForeignKey(
    ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS,
    name("consumer_group_leader_locks_topic_fkey"),
    arrayOf(
        ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS.TOPIC,
    ),
    TOPICS_PKEY,
    arrayOf(
        Topics.TOPICS.NAME,
    ),
    true,
)

/**
 * Every message's TOPIC must match a topic NAME; messages have no foreign key to partitions here.
 */
public val MESSAGES__MESSAGES_TOPIC_FKEY: ForeignKey<MessagesRecord, TopicsRecord> = Internal.createForeignKey(
    Messages.MESSAGES,
    name("messages_topic_fkey"),
    arrayOf(
        Messages.MESSAGES.TOPIC,
    ),
    TOPICS_PKEY,
    arrayOf(
        Topics.TOPICS.NAME,
    ),
    true,
)

/**
 * Each partition row belongs to an existing topic, which is the link the committed-offset
 * partition key above reaches topics through.
 */
public val TOPIC_PARTITIONS__TOPIC_PARTITIONS_TOPIC_FKEY: ForeignKey<TopicPartitionsRecord, TopicsRecord> =
    Internal.createForeignKey(
        TopicPartitions.TOPIC_PARTITIONS,
        name("topic_partitions_topic_fkey"),
        arrayOf(
            TopicPartitions.TOPIC_PARTITIONS.TOPIC,
        ),
        TOPICS_PKEY,
        arrayOf(
            Topics.TOPICS.NAME,
        ),
        true,
    )
