package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant
import kotlin.time.Duration.Companion.seconds

/**
 * The consumer that leads the group on a topic; it renews lastHeartbeat while it leads.
 */
data class KueueConsumerGroupLeaderLock(
    val group: KueueConsumerGroup,
    val topic: KueueTopic,
    val consumer: KueueConsumerName,
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now(),
    val lastHeartbeat: Instant = now()
) {
    /**
     * Six of the consumer's 500 ms heartbeat intervals fit within this timeout.
     */
    companion object {
        /**
         * A holder, or a connected consumer, whose last heartbeat is older than this is stale.
         */
        val MAX_HEARTBEAT_TIMEOUT = 3.seconds
    }
}

/**
 * Renews the lock for its holder, bumping version.
 */
fun KueueConsumerGroupLeaderLock.heartbeat() =
    copy(version = version + 1, lastHeartbeat = now(), updatedAt = now())

/**
 * Hands the lock to another consumer, bumping version.
 */
fun KueueConsumerGroupLeaderLock.installLeader(consumer: KueueConsumerName) =
    copy(consumer = consumer, version = version + 1, lastHeartbeat = now(), updatedAt = now())
