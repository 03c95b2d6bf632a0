package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus.BALANCED
import java.time.Instant
import kotlin.time.toJavaDuration

/**
 * A consumer of a group on a topic, with the partitions the last rebalance gave it.
 */
data class KueueConnectedConsumerModel(
    val name: KueueConsumerName,
    val group: KueueConsumerGroup,
    val topic: KueueTopic,
    val status: KueueConnectedConsumerStatus,
    val partitions: Set<KueuePartitionIndex> = emptySet(),
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now(),
    val heartbeatAt: Instant = now()
) {
    /**
     * Only a BALANCED consumer follows its partitions.
     */
    enum class KueueConnectedConsumerStatus {
        /**
         * Not yet given partitions by a rebalance, or waiting for the next one; the consumer does
         * not start following new partitions in this state.
         */
        UNBALANCED,
        /**
         * Set by balance together with the new partition set.
         */
        BALANCED
    }
}

/**
 * Replaces the whole partition set, marks the consumer balanced and bumps version once.
 */
fun KueueConnectedConsumerModel.balance(partitions: Set<KueuePartitionIndex>) =
    copy(status = BALANCED, partitions = partitions, version = version + 1, updatedAt = now())

/**
 * Bumps version on every heartbeat, so heartbeats also invalidate stale copies.
 */
fun KueueConnectedConsumerModel.heartbeat() =
    copy(version = version + 1, heartbeatAt = now(), updatedAt = now())

/**
 * A consumer is stale once its last heartbeat is older than MAX_HEARTBEAT_TIMEOUT.
 */
fun KueueConnectedConsumerModel.isStale() =
    heartbeatAt + KueueConsumerGroupLeaderLock.MAX_HEARTBEAT_TIMEOUT.toJavaDuration() < now()
