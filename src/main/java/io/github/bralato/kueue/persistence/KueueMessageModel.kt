package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant
import java.util.UUID

/**
 * A message stored at partitionOffset of its partition; it is only ever inserted.
 */
data class KueueMessageModel(
    val topic: KueueTopic,
    val partition: KueuePartitionIndex,
    val partitionOffset: KueuePartitionOffset,
    val key: KueueKey,
    val value: KueueValue,
    val id: UUID = UUID.randomUUID(),
    val createdAt: Instant = now()
)
