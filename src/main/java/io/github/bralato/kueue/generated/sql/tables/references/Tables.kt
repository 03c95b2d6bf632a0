/*
 * Top-level shortcuts to each table singleton, so queries can name a table without its class
 * prefix. Each value is the same object as the class's own constant, so either reference points to
 * the same table definition.
 */
package io.github.bralato.kueue.generated.sql.tables.references

import io.github.bralato.kueue.generated.sql.tables.CommittedOffsets
import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroupLeaderLocks
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroups
import io.github.bralato.kueue.generated.sql.tables.Messages
import io.github.bralato.kueue.generated.sql.tables.TopicPartitions
import io.github.bralato.kueue.generated.sql.tables.Topics

/**
 * Convenience access to all tables
 */
val COMMITTED_OFFSETS: CommittedOffsets = CommittedOffsets.COMMITTED_OFFSETS

val CONNECTED_CONSUMERS: ConnectedConsumers = ConnectedConsumers.CONNECTED_CONSUMERS

/**
 * Wrapped only for line length.
 */
val CONSUMER_GROUP_LEADER_LOCKS: ConsumerGroupLeaderLocks =
    ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS

val CONSUMER_GROUPS: ConsumerGroups = ConsumerGroups.CONSUMER_GROUPS

val MESSAGES: Messages = Messages.MESSAGES

val TOPIC_PARTITIONS: TopicPartitions = TopicPartitions.TOPIC_PARTITIONS

val TOPICS: Topics = Topics.TOPICS
