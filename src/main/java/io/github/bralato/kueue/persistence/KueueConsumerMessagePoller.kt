package io.github.bralato.kueue.persistence

/**
 * Reads the messages of the partitions a consumer is subscribed to.
 */
interface KueueConsumerMessagePoller {
    /**
     * Called when the consumer gains a partition, before that partition is polled.
     */
    suspend fun subscribe(topic: String, partitionIndex: KueuePartitionIndex)

    /**
     * Called when a partition is lost, and for every partition when the consumer closes.
     */
    suspend fun unsubscribe(topic: String, partitionIndex: KueuePartitionIndex)

    /**
     * At most limit messages of the partition, from offset on.
     */
    suspend fun poll(
        topic: String,
        partition: KueuePartitionIndex,
        offset: KueuePartitionOffset,
        limit: UInt,
    ): List<KueueMessageModel>
}
