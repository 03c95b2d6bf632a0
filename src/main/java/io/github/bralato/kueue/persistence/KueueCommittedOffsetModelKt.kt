@file:JvmName("KueueCommittedOffsetModelKt")

package io.github.bralato.kueue.persistence

/**
 * Bumps version by one per change, so 1 becomes 2, refreshing updatedAt.
 */
fun KueueCommittedOffsetModel.withOffset(newOffset: KueuePartitionOffset) =
    copy(offset = newOffset, version = version + 1, updatedAt = now())
