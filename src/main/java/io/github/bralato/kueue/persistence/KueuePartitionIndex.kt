package io.github.bralato.kueue.persistence

/**
 * Index of a partition within its topic, from 0 until the topic's partition count.
 */
@JvmInline
value class KueuePartitionIndex(val value: Int)
