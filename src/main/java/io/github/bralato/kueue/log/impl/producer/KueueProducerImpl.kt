/*
 * Writes one message to a topic. It reads the topic's partition count, picks a partition from the
 * key's hash, reserves that partition's next offset and stores the message at that offset. The
 * reads and both upserts run in one persister.withTransaction block, which sits inside
 * connectionProvider.withConnection, and the whole chain is wrapped in
 * retryingOptimisticLockingException.
 */
package io.github.bralato.kueue.log.impl.producer

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.common.LoggerHolder
import io.github.bralato.kueue.log.KueueProducer
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueuePersister
import io.github.bralato.kueue.persistence.KueueTopicPartitionModel
import io.github.bralato.kueue.persistence.KueueValue
import io.github.bralato.kueue.persistence.incrementNextPartitionOffset
import io.github.bralato.kueue.retryingOptimisticLockingException
import kotlin.math.abs

class KueueProducerImpl<C, KC : KueueConnection<C>>(
    override val topic: KueueTopic,
    private val connectionProvider: KueueConnectionProvider<C, KC>,
    internal val persister: KueuePersister<C, KC>
) : KueueProducer<C, KC> {

    companion object : LoggerHolder()

    override suspend fun produce(key: KueueKey, value: KueueValue, existingConnection: KC?): KueueMessageModel {
        logger.debug { "Producing key=$key, value=$value" }
        /**
         * Everything from the topic read onward sits inside this wrapper, so a rerun recomputes
         * the partition and offset from fresh reads.
         */
        return retryingOptimisticLockingException {
            connectionProvider.withConnection(existingConnection) { acquiredConnection ->
                persister.withTransaction(acquiredConnection) { connection ->
                    val topicModel = persister.getTopic(topic, connection)
                    // The partition is abs(hash % count), so a hash of -7 with 3 partitions gives
                    // -1, then 1; a count of 0 throws ArithmeticException.
                    val partitionIndex = key.partition(topicModel.partitions)

                    // no partition stored yet, start from offset 0
                    val partition = persister.findTopicPartition(topic, partitionIndex, connection)
                        ?: KueueTopicPartitionModel(topic, partitionIndex, KueuePartitionOffset(0))

                    // The offset bump and the message write share one transaction. The message
                    // takes nextPartitionOffset from the partition as it was read, so a partition
                    // seen for the first time gets its first message at offset 0.
                    persister.upsert(partition.incrementNextPartitionOffset(), connection)
                    persister.upsert(
                        KueueMessageModel(
                            topic = topic,
                            partition = partitionIndex,
                            partitionOffset = partition.nextPartitionOffset,
                            key = key,
                            value = value
                        ),
                        connection
                    )
                }
            }
        }.also {
            // This logs only after the wrapped block returns without throwing, so a failed attempt
            // that is run again is not logged here.
            logger.debug { "Produced key=$key, value=$value" }
        }
    }
}

// picks the partition from the key's hash
private fun KueueKey.partition(partitionCount: Int): KueuePartitionIndex =
    KueuePartitionIndex(abs(hashCode() % partitionCount))
