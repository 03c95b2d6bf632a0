package io.github.bralato.kueue.persistence

import java.time.Instant

/**
 * A consumer group; its version is bumped by every rebalance.
 */
data class KueueConsumerGroupModel(
    val name: KueueConsumerGroup,
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now()
)

/**
 * Bumps version by one, refreshing updatedAt.
 */
fun KueueConsumerGroupModel.bump() = copy(version = version + 1, updatedAt = now())
