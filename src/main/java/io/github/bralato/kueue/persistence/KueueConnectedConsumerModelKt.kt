@file:JvmName("KueueConnectedConsumerModelKt")

package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus.BALANCED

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
