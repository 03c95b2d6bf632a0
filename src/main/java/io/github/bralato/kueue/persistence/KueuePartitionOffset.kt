package io.github.bralato.kueue.persistence

/**
 * Position of a message within its partition; -1 stands for no committed offset.
 */
@JvmInline
value class KueuePartitionOffset(val value: Int) {
    /**
     * -1, no committed offset, plus 1u gives 0, the first offset of a partition.
     */
    operator fun plus(count: UInt) = KueuePartitionOffset(value + count.toInt())

    operator fun minus(count: UInt) = KueuePartitionOffset(value - count.toInt())
}
