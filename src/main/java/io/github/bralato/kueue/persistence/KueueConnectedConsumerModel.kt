package io.github.bralato.kueue.persistence

import io.github.bralato.kueue.KueueTopic
import java.time.Instant

/**
 * A consumer of a group on a topic, with the partitions the last rebalance gave it.
 */
data class KueueConnectedConsumerModel(
    val name: KueueConsumerName,
    val group: KueueConsumerGroup,
    val topic: KueueTopic,
    val status: KueueConnectedConsumerStatus,
    val partitions: Set<KueuePartitionIndex> = emptySet(),
    val version: Int = 1,
    val createdAt: Instant = now(),
    val updatedAt: Instant = now(),
    val heartbeatAt: Instant = now()
) {
    enum class KueueConnectedConsumerStatus {
        UNBALANCED,
        BALANCED
    }
}
