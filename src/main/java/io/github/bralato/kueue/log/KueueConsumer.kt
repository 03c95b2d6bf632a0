/*
 * Describes a consumer tied to one topic and consumer group that receives stored messages through
 * a channel, commits offsets and is closed by suspending calls.
 */
package io.github.bralato.kueue.log

import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.persistence.KueueTopicPartitionOffset
import kotlinx.coroutines.channels.ReceiveChannel

interface KueueConsumer {
    val topic: KueueTopic
    val consumerGroup: KueueConsumerGroup

    val messages: ReceiveChannel<KueueMessageModel>

    suspend fun commit(offset: KueueTopicPartitionOffset)

    suspend fun close()
}
