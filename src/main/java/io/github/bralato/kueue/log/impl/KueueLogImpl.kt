/*
 * Implements the log on a connection provider, a persister and a message poller, which it shares
 * with each producer and consumer it creates. createTopic opens one connection and, inside one
 * persister transaction, upserts the topic model and then one partition model per index. Consumers
 * get their own DAO and are initialized before being returned.
 */
package io.github.bralato.kueue.log.impl

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.log.KueueConsumer
import io.github.bralato.kueue.log.KueueLog
import io.github.bralato.kueue.log.KueueProducer
import io.github.bralato.kueue.log.impl.consumer.KueueConsumerDao
import io.github.bralato.kueue.log.impl.consumer.KueueConsumerImpl
import io.github.bralato.kueue.log.impl.producer.KueueProducerImpl
import io.github.bralato.kueue.log.impl.producer.withConnection
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerMessagePoller
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueuePersister
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.persistence.KueueTopicModel
import io.github.bralato.kueue.persistence.KueueTopicPartitionModel
import java.time.Instant

class KueueLogImpl<C, KC : KueueConnection<C>>(
    private val connectionProvider: KueueConnectionProvider<C, KC>,
    internal val persister: KueuePersister<C, KC>,
    private val poller: KueueConsumerMessagePoller
) : KueueLog<C, KC> {
    override suspend fun createTopic(topic: KueueTopic, partitions: Int) {
        // The topic write and all partition writes share one connection and the transaction handle
        // c, all within a single withTransaction call.
        connectionProvider.withConnection { kc ->
            persister.withTransaction(kc) { c ->
                val topicModel = KueueTopicModel(topic, partitions, Instant.now())
                persister.upsert(topicModel, c)

                // repeat passes indexes 0 until partitions: for partitions = 3 it writes indexes
                // 0, 1 and 2, and for zero or a negative count it writes none while the topic
                // model still carries that count.
                repeat(partitions) {
                    val partitionModel = KueueTopicPartitionModel(
                        topic = topic,
                        partitionIndex = KueuePartitionIndex(it),
                        nextPartitionOffset = KueuePartitionOffset(1) // offset starts from 1
                    )

                    persister.upsert(partitionModel, c)
                }
            }
        }
    }

    /**
     * Only builds the object: no connection is opened and the topic is not checked for existence
     * here.
     */
    override suspend fun createProducer(topic: KueueTopic): KueueProducer<C, KC> =
        KueueProducerImpl(topic, connectionProvider, persister)

    override suspend fun createConsumer(topic: KueueTopic, group: KueueConsumerGroup): KueueConsumer {
        // Each consumer gets a new KueueConsumerDao, but all of them share this log's provider,
        // persister and poller.
        val impl =
            KueueConsumerImpl(topic, group, dao = KueueConsumerDao(connectionProvider, persister), poller = poller)
        // init runs before the consumer is handed out; if it throws, the exception propagates and
        // no consumer is returned.
        impl.init()
        return impl
    }
}
