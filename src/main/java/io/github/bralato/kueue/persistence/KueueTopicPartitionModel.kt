package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant

/**
 * One partition of a topic; nextPartitionOffset is the offset the next produced message takes.
 */
data class KueueTopicPartitionModel(
    val topic: KueueTopic,
    val partitionIndex: KueuePartitionIndex,
    val nextPartitionOffset: KueuePartitionOffset,
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now()
)

/**
 * Advances the next offset by one and bumps version, refreshing updatedAt.
 */
fun KueueTopicPartitionModel.incrementNextPartitionOffset() =
    copy(nextPartitionOffset = nextPartitionOffset + 1u, version = version + 1, updatedAt = now())
