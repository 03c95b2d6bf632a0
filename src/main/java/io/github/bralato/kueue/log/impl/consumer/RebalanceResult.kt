/*
 * Holds the outcome of a consumer-group rebalance: the updated group, the updated consumers, and
 * the stale consumers.
 */
package io.github.bralato.kueue.log.impl.consumer

import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel

internal data class RebalanceResult(
    val updatedGroup: KueueConsumerGroupModel,
    val updatedConsumers: List<KueueConnectedConsumerModel>,
    val staleConsumers: List<KueueConnectedConsumerModel>
)
