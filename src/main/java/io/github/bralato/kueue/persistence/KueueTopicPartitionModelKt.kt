@file:JvmName("KueueTopicPartitionModelKt")

package io.github.bralato.kueue.persistence

/**
 * Advances the next offset by one and bumps version, refreshing updatedAt.
 */
fun KueueTopicPartitionModel.incrementNextPartitionOffset() =
    copy(nextPartitionOffset = nextPartitionOffset + 1u, version = version + 1, updatedAt = now())
