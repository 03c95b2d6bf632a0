package io.github.bralato.kueue.persistence

/**
 * Offset of a message in one partition of the consumer's topic, as passed to commit.
 */
data class KueueTopicPartitionOffset(
    val partitionIndex: KueuePartitionIndex,
    val offset: KueuePartitionOffset
)
