@file:JvmName("KueueConsumerGroupLeaderLockKt")

package io.github.bralato.kueue.persistence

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
