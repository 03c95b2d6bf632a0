/*
 * Runs the library end to end against PostgreSQL: it ensures a three-partition topic, produces
 * each argument and sends a notification for it, then consumes and commits until every produced id
 * has arrived, and finally reads one notification per produced pair. The listener starts listening
 * before anything is produced, so none of this run's notifications go unseen.
 */
package io.github.bralato.kueue.example

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.jdbc.JdbcDataSourceKueueConnectionProvider
import io.github.bralato.kueue.jdbc.JdbcKueueTransport
import io.github.bralato.kueue.log.impl.KueueLogImpl
import io.github.bralato.kueue.log.impl.poller.PersisterKueueConsumerMessagePoller
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueueTopicPartitionOffset
import io.github.bralato.kueue.persistence.KueueValue
import io.github.bralato.kueue.persistence.jdbc.JdbcKueuePersister
import io.github.bralato.kueue.swallowOptimisticLockingException
import kotlin.system.exitProcess
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.postgresql.ds.PGSimpleDataSource

/**
 * The library's start: produces each key=value argument on the topic "example", notifies the topic
 * of it, and reads it back in the consumer group "example". Run by: bash scripts/example.sh a=1 b=2
 */
fun main(args: Array<String>) = runBlocking {
    // The limit of 2 keeps later '=' signs in the value, so a=b=c gives key a and value b=c, while
    // an argument with no '=' gives one part and fails the check below.
    val pairs = args.map { it.split("=", limit = 2) }
    if (pairs.isEmpty() || pairs.any { it.size != 2 }) {
        System.err.println("usage: bash scripts/example.sh key=value [key=value ...]")
        // Exits with code 2 before any connection is opened.
        exitProcess(2)
    }

    val dataSource = PGSimpleDataSource().apply {
        setUrl(System.getenv("KUEUE_JDBC_URL") ?: "jdbc:postgresql://localhost:5432/kueue?user=kueue&password=kueue")
    }
    val connectionProvider = JdbcDataSourceKueueConnectionProvider(dataSource)
    val persister = JdbcKueuePersister()
    val poller = PersisterKueueConsumerMessagePoller(connectionProvider, persister)
    val log = KueueLogImpl(connectionProvider, persister, poller)
    val transport = JdbcKueueTransport()
    val topic = KueueTopic("example")

    // A second run finds the topic there already and goes on with it.
    swallowOptimisticLockingException { log.createTopic(topic, 3) }

    // This connection stays open to the end, since a PostgreSQL LISTEN lasts only as long as its
    // session.
    val listening = connectionProvider.create()
    val listener = transport.createListener(listening)
    listener.listen(topic)

    val notifying = connectionProvider.create()
    val producer = log.createProducer(topic)
    val produced = pairs.map { (key, value) ->
        producer.produce(KueueKey(key), KueueValue(value))
            .also { transport.notify(notifying, topic, "$key=$value") }
    }

    val consumer = log.createConsumer(topic, KueueConsumerGroup("example"))
    val pending = produced.map { it.id }.toMutableSet()
    // Waiting on this run's ids rather than a message count stops exactly when all of them have
    // arrived, whatever order the three partitions deliver them in; each one is committed as soon
    // as it is printed.
    while (pending.isNotEmpty()) {
        val message = consumer.messages.receive()
        println("partition ${message.partition.value} offset ${message.partitionOffset.value}: ${message.key.value}=${message.value.value}")
        consumer.commit(KueueTopicPartitionOffset(message.partition, message.partitionOffset))
        pending -= message.id
    }

    // take ends the collection after one notification per produced pair, which also ends the
    // listener's otherwise endless poll loop.
    listener.messages.take(produced.size).toList().forEach { println("notified on ${it.topic.value}: ${it.message}") }

    consumer.close()
    // The listener closes while its connection is still open, since close runs UNLISTEN on it;
    // both connections created above are closed through the provider afterwards.
    listener.close()
    connectionProvider.close(notifying)
    connectionProvider.close(listening)
}
