/*
 * Coordinates consumer groups through a store: it elects a leader per topic and group, tracks
 * connected consumers by heartbeat, splits a topic's partitions among live consumers, and keeps a
 * committed offset per partition. Each method gets a connection from connectionProvider and hands
 * every read and write to persister. A consumer first appears through heartbeat with status
 * UNBALANCED, which makes rebalanceIfNeeded call rebalance. rebalance then writes new partition
 * sets and deletes stale consumers. Offsets read or committed for a partition with no record start
 * from a stored offset of -1.
 */
package io.github.bralato.kueue.log.impl.consumer

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.log.impl.producer.withAcquiredConnection
import io.github.bralato.kueue.log.impl.producer.withConnection
import io.github.bralato.kueue.log.impl.producer.withRetryingAcquiredConnection
import io.github.bralato.kueue.persistence.KueueCommittedOffsetModel
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel
import io.github.bralato.kueue.persistence.KueueConsumerName
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueuePersister
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.persistence.balance
import io.github.bralato.kueue.persistence.bump
import io.github.bralato.kueue.persistence.findConnectedConsumer
import io.github.bralato.kueue.persistence.getOrCreateGroup
import io.github.bralato.kueue.persistence.heartbeat
import io.github.bralato.kueue.persistence.installLeader
import io.github.bralato.kueue.persistence.isStale
import io.github.bralato.kueue.persistence.withOffset
import io.github.bralato.kueue.retryingOptimisticLockingException
import java.time.Instant
import kotlin.time.toJavaDuration

/**
 * Keeps no mutable state of its own, so each call works only from what persister returns for that
 * call.
 */
internal class KueueConsumerDao<C, KC : KueueConnection<C>>(
    private val connectionProvider: KueueConnectionProvider<C, KC>,
    private val persister: KueuePersister<C, KC>,
) {

    /**
     * Initializes group metadata if it does not exist
     */
    suspend fun init(group: KueueConsumerGroup) {
        connectionProvider.withRetryingAcquiredConnection { connection ->
            persister.getOrCreateGroup(group, connection)
        }
    }

    suspend fun isLeader(consumer: KueueConsumerName, topic: KueueTopic, group: KueueConsumerGroup): Boolean =
        connectionProvider.withRetryingAcquiredConnection { connection ->
            with(persister) {
                // Leadership is granted in three cases: no lock exists yet, the caller already
                // holds it and its heartbeat is refreshed, or the holder's last heartbeat is older
                // than MAX_HEARTBEAT_TIMEOUT; any other caller gets false and nothing is written.
                val leaderLock = findConsumerGroupLeaderLock(topic, group, connection)
                when {
                    leaderLock == null -> {
                        upsert(KueueConsumerGroupLeaderLock(group, topic, consumer), connection)
                        true
                    }

                    leaderLock.consumer == consumer -> {
                        upsert(leaderLock.heartbeat(), connection)
                        true
                    }

                    // the current leader missed its heartbeat, so the lock is taken over
                    leaderLock.lastHeartbeat + KueueConsumerGroupLeaderLock.MAX_HEARTBEAT_TIMEOUT.toJavaDuration() < Instant.now() -> {
                        upsert(leaderLock.installLeader(consumer), connection)
                        true
                    }

                    else -> false
                }
            }
        }

    suspend fun rebalanceIfNeeded(topic: KueueTopic, group: KueueConsumerGroup) {
        retryingOptimisticLockingException {
            val connectedConsumers = connectionProvider.withAcquiredConnection { connection ->
                persister.findConnectedConsumers(topic, group, connection)
            }
            // A stale consumer, or any consumer whose status is not BALANCED, triggers a full
            // rebalance; a newly registered UNBALANCED consumer counts as one.
            val needsRebalance = connectedConsumers.any { it.isStale() } ||
                connectedConsumers.any { it.status != KueueConnectedConsumerStatus.BALANCED }
            if (needsRebalance) {
                rebalance(topic, group)
            }
        }
    }

    suspend fun rebalance(topic: KueueTopic, group: KueueConsumerGroup) {
        retryingOptimisticLockingException {
            val (updatedGroup, updatedConsumers, staleConsumers) = connectionProvider.withRetryingAcquiredConnection { connection ->
                with(persister) {
                    val topicModel = getTopic(topic, connection)
                    val groupModel = getOrCreateGroup(group, connection)
                    val connectedConsumers = findConnectedConsumers(topic, group, connection)
                    // Stale consumers get no partitions and are deleted in the write step below;
                    // only active ones share the partitions.
                    val (staleConsumers, activeConsumers) = connectedConsumers.partition(KueueConnectedConsumerModel::isStale)
                    val assignedPartitions = List(activeConsumers.size) { mutableSetOf<KueuePartitionIndex>() }

                    // Partitions are dealt out by modulo: with 5 partitions and 2 active
                    // consumers, consumer 0 gets {0, 2, 4} and consumer 1 gets {1, 3}. Each set's
                    // index matches the consumer's position in activeConsumers, which mapIndexed
                    // below depends on.
                    for (i in 0 until topicModel.partitions) {
                        assignedPartitions[i % activeConsumers.size].add(KueuePartitionIndex(i))
                    }

                    RebalanceResult(
                        groupModel.bump(),
                        activeConsumers.mapIndexed { index, consumer -> consumer.balance(assignedPartitions[index]) },
                        staleConsumers
                    )
                }
            }

            // All new models are computed before any write. The bumped group, the rebalanced
            // consumers and the stale deletions are then written in one transaction, so they are
            // committed together.
            connectionProvider.withConnection { connection ->
                persister.withTransaction(connection) { tx ->
                    with(persister) {
                        upsert(updatedGroup, tx)
                        updatedConsumers.forEach { consumer ->
                            upsert(consumer, tx)
                        }
                        staleConsumers.forEach { consumer ->
                            delete(consumer, tx)
                        }
                    }
                }
            }
        }
    }

    suspend fun heartbeat(consumer: KueueConsumerName, topic: KueueTopic, group: KueueConsumerGroup): KueueConnectedConsumerModel =
        connectionProvider.withRetryingAcquiredConnection { connection ->
            with(persister) {
                // A consumer unknown to the store is registered as UNBALANCED, so the next
                // rebalanceIfNeeded redistributes partitions to include it.
                val connectedConsumer = findConnectedConsumer(consumer, topic, group, connection)
                    ?: upsert(KueueConnectedConsumerModel(consumer, group, topic, KueueConnectedConsumerStatus.UNBALANCED), connection)

                // The caller receives the model returned by this upsert, not the one read before
                // the heartbeat.
                upsert(connectedConsumer.heartbeat(), connection)
            }
        }

    suspend fun queryCommittedOffsets(
        partitions: Collection<KueuePartitionIndex>,
        topic: KueueTopic,
        group: KueueConsumerGroup
    ): Map<KueuePartitionIndex, KueuePartitionOffset> =
        connectionProvider.withRetryingAcquiredConnection { connection ->
            with(persister) {
                // A partition with no committed offset gets a record at -1 during this query, so
                // reading also writes. The map holds one entry per distinct requested partition.
                partitions.associateWith { partition ->
                    val committedOffset = findCommittedOffset(group, topic, partition, connection)
                        ?: return@associateWith upsert(
                            KueueCommittedOffsetModel(group, topic, partition, KueuePartitionOffset(-1)),
                            connection
                        ).offset
                    committedOffset.offset
                }
            }
        }

    suspend fun commitOffset(
        partition: KueuePartitionIndex,
        offset: KueuePartitionOffset,
        topic: KueueTopic,
        group: KueueConsumerGroup,
    ) {
        retryingOptimisticLockingException {
            connectionProvider.withAcquiredConnection { connection ->
                with(persister) {
                    // Creating the -1 record first means withOffset always works on a stored
                    // model. The whole read-modify-write runs inside
                    // retryingOptimisticLockingException.
                    val committedOffset = findCommittedOffset(group, topic, partition, connection)
                        ?: upsert(
                            KueueCommittedOffsetModel(group, topic, partition, KueuePartitionOffset(-1)),
                            connection
                        )
                    // The given offset replaces the stored one as is; it is not compared with the
                    // previous offset here.
                    upsert(committedOffset.withOffset(offset), connection)
                }
            }
        }
    }

    suspend fun getGroup(group: KueueConsumerGroup): KueueConsumerGroupModel = connectionProvider.withAcquiredConnection {
        // Unlike init, this never creates the group; an absent group makes error throw
        // IllegalStateException.
        persister.findGroup(group, it) ?: error("Group $group not found")
    }
}
