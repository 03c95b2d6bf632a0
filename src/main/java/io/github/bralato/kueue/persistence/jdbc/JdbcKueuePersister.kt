/*
 * Adapts the generic persister interface to plain JDBC connections by turning each call into one
 * jOOQ query helper run against a DSLContext built for the PostgreSQL dialect. Every data method
 * goes through Connection.dsl, which runs its block inside withVirtualThreadDispatcher.
 * Transactions come from withTransaction, which unwraps the JdbcKueueConnection and hands the raw
 * Connection to TransactionBody. Callers then pass that same Connection to the other methods, so
 * their queries run inside that transaction.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import io.github.bralato.kueue.jdbc.JdbcKueueConnection
import io.github.bralato.kueue.persistence.KueueCommittedOffsetModel
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueuePersister
import io.github.bralato.kueue.persistence.KueueTopicModel
import io.github.bralato.kueue.persistence.KueueTopicPartitionModel
import io.github.bralato.kueue.useUnwrapped
import java.sql.Connection
import org.jooq.DSLContext
import org.jooq.SQLDialect
import org.jooq.impl.DSL

/**
 * Builds a fresh DSLContext over this connection on each call; the dialect is fixed to POSTGRES,
 * so the SQL that jOOQ generates targets PostgreSQL whatever database the connection points at.
 */
internal suspend fun <T> Connection.dsl(block: suspend (DSLContext) -> T): T =
    withVirtualThreadDispatcher {
        block(DSL.using(this@dsl, SQLDialect.POSTGRES))
    }

/**
 * KueuePersister over JDBC connections; each call runs its jOOQ query through dsl.
 */
class JdbcKueuePersister : KueuePersister<Connection, JdbcKueueConnection> {
    /**
     * The block receives the unwrapped Connection; TransactionBody commits or rolls back only if
     * autocommit was on when it started, so a nested withTransaction on the same connection joins
     * the outer transaction.
     */
    override suspend fun <T> withTransaction(connection: JdbcKueueConnection, block: suspend (Connection) -> T): T =
        connection.useUnwrapped { TransactionBody(block)(it) }

    override suspend fun upsert(model: KueueTopicModel, connection: Connection) =
        connection.dsl { it.upsertTopic(model) }

    /**
     * Partitions, connected consumers and committed offsets share upsertVersioned, which gets the
     * record plus the model's current version, and the caller gets back a model built from the
     * record that upsertVersioned returns.
     */
    override suspend fun upsert(model: KueueTopicPartitionModel, connection: Connection) =
        connection.dsl { it.upsertVersioned(model.toRecord(), model.version).toModel() }

    /**
     * Messages go through insertMessage rather than an upsert helper, even though the interface
     * names this method upsert.
     */
    override suspend fun upsert(model: KueueMessageModel, connection: Connection) =
        connection.dsl { it.insertMessage(model) }

    override suspend fun upsert(model: KueueConsumerGroupModel, connection: Connection) =
        connection.dsl { it.upsertConsumerGroup(model) }

    override suspend fun upsert(model: KueueConsumerGroupLeaderLock, connection: Connection) =
        connection.dsl { it.upsertConsumerGroupLeaderLock(model) }

    override suspend fun upsert(model: KueueConnectedConsumerModel, connection: Connection) =
        connection.dsl { it.upsertVersioned(model.toRecord(), model.version).toModel() }

    override suspend fun upsert(model: KueueCommittedOffsetModel, connection: Connection) =
        connection.dsl { it.upsertVersioned(model.toRecord(), model.version).toModel() }

    override suspend fun delete(model: KueueConnectedConsumerModel, connection: Connection) =
        connection.dsl { it.deleteConnectedConsumer(model) }

    /**
     * Typed wrappers such as KueueTopic, KueueConsumerGroup and KueuePartitionIndex are reduced to
     * their raw value before they reach the query helpers.
     */
    override suspend fun getTopic(topic: KueueTopic, connection: Connection) =
        connection.dsl { it.getTopic(topic.value) }

    override suspend fun findTopicPartition(topic: KueueTopic, partitionIndex: KueuePartitionIndex, connection: Connection) =
        connection.dsl { it.findTopicPartition(topic.value, partitionIndex.value) }

    override suspend fun getMessages(
        topic: String,
        partitionIndex: KueuePartitionIndex,
        firstOffset: KueuePartitionOffset,
        lastOffset: KueuePartitionOffset,
        connection: Connection
    ) = connection.dsl { it.getMessages(topic, partitionIndex.value, firstOffset.value, lastOffset.value) }

    override suspend fun findGroup(group: KueueConsumerGroup, connection: Connection) =
        connection.dsl { it.findGroup(group.value) }

    override suspend fun findConsumerGroupLeaderLock(topic: KueueTopic, group: KueueConsumerGroup, connection: Connection) =
        connection.dsl { it.findConsumerGroupLeaderLock(topic.value, group.value) }

    override suspend fun findConnectedConsumers(topic: KueueTopic, group: KueueConsumerGroup, connection: Connection) =
        connection.dsl { it.findConnectedConsumers(topic.value, group.value) }

    override suspend fun findCommittedOffset(
        group: KueueConsumerGroup,
        topic: KueueTopic,
        partitionIndex: KueuePartitionIndex,
        connection: Connection
    ) = connection.dsl { it.findCommittedOffset(group.value, topic.value, partitionIndex.value) }
}
