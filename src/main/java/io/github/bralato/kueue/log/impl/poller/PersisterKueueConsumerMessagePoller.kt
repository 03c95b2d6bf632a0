/*
 * Serves consumer polls by reading messages directly from the persister, using a connection
 * acquired from the provider for each call. Subscribe and unsubscribe do nothing, so each poll
 * depends only on its arguments.
 */
package io.github.bralato.kueue.log.impl.poller

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.log.impl.producer.withAcquiredConnection
import io.github.bralato.kueue.persistence.KueueConsumerMessagePoller
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueuePersister

public class PersisterKueueConsumerMessagePoller<C, KC : KueueConnection<C>>(
    private val connectionProvider: KueueConnectionProvider<C, KC>,
    private val persister: KueuePersister<C, KC>,
) : KueueConsumerMessagePoller {
    // Messages are read straight from the persister on each poll, so no subscription state is kept.
    override suspend fun subscribe(topic: String, partitionIndex: KueuePartitionIndex) {}

    /**
     * Like subscribe, this is a no-op and does not affect later polls.
     */
    override suspend fun unsubscribe(topic: String, partitionIndex: KueuePartitionIndex) {}

    override suspend fun poll(
        topic: String,
        partition: KueuePartitionIndex,
        offset: KueuePartitionOffset,
        limit: UInt,
    ): List<KueueMessageModel> = connectionProvider.withAcquiredConnection {
        // The range ends at offset + limit - 1, so offset 10 with limit 5 passes 10 and 14 as
        // bounds.
        persister.getMessages(topic, partition, offset, offset + limit - 1u, it)
    }
}
