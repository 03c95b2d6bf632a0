package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant

/**
 * A topic and its number of partitions; topics carry no version and are upserted as a whole.
 */
data class KueueTopicModel(
    val name: KueueTopic,
    val partitions: Int,
    val createdAt: Instant = now()
)
