/*
 * Records a consumer group's committed offset for one topic partition; withOffset advances it as a
 * new copy with the version raised by one.
 */
package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant

data class KueueCommittedOffsetModel(
    val group: KueueConsumerGroup,
    val topic: KueueTopic,
    val partitionIndex: KueuePartitionIndex,
    val offset: KueuePartitionOffset,
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now()
)

/**
 * createdAt is kept as it was, so a version 1 record becomes version 2.
 */
fun KueueCommittedOffsetModel.withOffset(newOffset: KueuePartitionOffset) =
    copy(offset = newOffset, version = version + 1, updatedAt = now())
