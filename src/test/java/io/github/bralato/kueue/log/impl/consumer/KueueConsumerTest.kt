/*
 * Drives consumers of a three-partition topic end to end: one consumer alone, a group resuming
 * from committed offsets, two consumers splitting partitions with failover, and the leader lock's
 * heartbeat timeout. Messages come through each consumer's messages channel, which the helpers
 * read with timeouts. Commits are made per partition offset. The rebalance test polls the
 * persisted connected-consumer rows until both members are balanced before producing. A last test
 * checks, without a database, the index DDL that jOOQ renders from the generated table metadata.
 */
package io.github.bralato.kueue.log.impl.consumer

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.connectionProvider
import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers.Companion.CONNECTED_CONSUMERS
import io.github.bralato.kueue.generated.sql.tables.Topics.Companion.TOPICS
import io.github.bralato.kueue.log
import io.github.bralato.kueue.log.KueueConsumer
import io.github.bralato.kueue.log.impl.producer.withAcquiredConnection
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus.BALANCED
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock.Companion.MAX_HEARTBEAT_TIMEOUT
import io.github.bralato.kueue.persistence.KueueConsumerName
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueueTopicPartitionOffset
import io.github.bralato.kueue.persistence.KueueValue
import io.github.bralato.kueue.persister
import io.github.bralato.kueue.uniqueName
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.jooq.SQLDialect
import org.jooq.impl.DSL

class KueueConsumerTest {
    private val topic = KueueTopic(uniqueName("topic"))
    private val group = KueueConsumerGroup(uniqueName("group"))

    // two messages on each of the 3 partitions
    private suspend fun produce(): List<KueueMessageModel> {
        val producer = log.createProducer(topic)
        return listOf("a", "b", "c", "d", "e", "f").map { producer.produce(KueueKey(it), KueueValue("value of $it")) }
    }

    /**
     * Reads exactly count messages, failing unless all arrive within 20 seconds.
     */
    private suspend fun KueueConsumer.receive(count: Int) = withTimeout(20.seconds) { List(count) { messages.receive() } }

    /**
     * withTimeoutOrNull yields null when nothing arrives within a second, so any message received
     * fails the check.
     */
    private suspend fun KueueConsumer.receivesNothingMore() =
        assertNull(withTimeoutOrNull(1.seconds) { messages.receive() })

    private suspend fun KueueConsumer.commit(message: KueueMessageModel) =
        commit(KueueTopicPartitionOffset(message.partition, message.partitionOffset))

    @Test
    fun `one consumer receives every message as produced`() = runBlocking {
        log.createTopic(topic, 3)
        val produced = produce()
        val consumer = log.createConsumer(topic, group)

        // Compared as sets, since order across partitions is not fixed.
        assertEquals(produced.toSet(), consumer.receive(produced.size).toSet())
        consumer.close()
    }

    @Test
    fun `a group resumes after its committed offsets while another group reads everything`() = runBlocking {
        log.createTopic(topic, 3)
        val produced = produce()
        val first = log.createConsumer(topic, group)
        // Takes the first message received from each partition; each of these is committed next.
        val committed = first.receive(produced.size).groupBy { it.partition }.values.map { it.first() }
        committed.forEach { first.commit(it) }
        first.close()

        val second = log.createConsumer(topic, group)
        // Keeps only messages past their partition's committed offset. With offsets 1 and 2 on a
        // partition and 1 committed, only offset 2 is expected again.
        val afterCommitted = produced.filter { message ->
            committed.none { it.partition == message.partition && it.partitionOffset.value >= message.partitionOffset.value }
        }
        assertEquals(afterCommitted.toSet(), second.receive(afterCommitted.size).toSet())
        second.receivesNothingMore()
        second.close()

        // A group with a new name has no committed offsets, so it must receive all six messages.
        val otherGroup = log.createConsumer(topic, KueueConsumerGroup(uniqueName("other")))
        assertEquals(produced.toSet(), otherGroup.receive(produced.size).toSet())
        otherGroup.close()
    }

    @Test
    fun `two consumers split the partitions and one takes over what the other left uncommitted`() = runBlocking {
        log.createTopic(topic, 3)
        val a = log.createConsumer(topic, group)
        val b = log.createConsumer(topic, group)
        withTimeout(20.seconds) {
            // Waits until both of this group's rows are BALANCED and each holds a partition,
            // polling every 100 ms for up to 20 seconds.
            while (!connectedConsumers().let { c -> c.size == 2 && c.all { it.status == BALANCED && it.partitions.isNotEmpty() } }) {
                delay(100.milliseconds)
            }
        }
        delay(1.seconds) // each follows its assignment on its next heartbeat

        val produced = produce()
        val ofA = mutableListOf<KueueMessageModel>()
        val ofB = mutableListOf<KueueMessageModel>()
        withTimeout(20.seconds) {
            // Each select takes a message from whichever channel has one first, six times in all.
            repeat(produced.size) { select { a.messages.onReceive { ofA += it }; b.messages.onReceive { ofB += it } } }
        }
        assertEquals(produced.toSet(), (ofA + ofB).toSet())
        // No partition may feed both consumers.
        assertTrue(ofA.map { it.partition }.intersect(ofB.map { it.partition }.toSet()).isEmpty())

        a.commit(ofA.first())
        a.close()
        // After a commits only its first message and closes, b takes over a's partitions and must
        // get every other message a had received.
        assertEquals(ofA.drop(1).toSet(), b.receive(ofA.size - 1).toSet())
        b.receivesNothingMore()
        b.close()
    }

    @Test
    fun `the leader lock passes on only after its holder missed heartbeats for MAX_HEARTBEAT_TIMEOUT`() = runBlocking {
        log.createTopic(topic, 3)
        val dao = KueueConsumerDao(connectionProvider, persister)
        dao.init(group)
        val first = KueueConsumerName("first")
        val second = KueueConsumerName("second")

        assertTrue(dao.isLeader(first, topic, group))
        assertFalse(dao.isLeader(second, topic, group))
        // With T as MAX_HEARTBEAT_TIMEOUT: first took the lock at 0 and checks again at 2T/3,
        // which keeps it. The test expects each holder check to count as a heartbeat.
        delay(MAX_HEARTBEAT_TIMEOUT * 2 / 3)
        assertTrue(dao.isLeader(first, topic, group))
        delay(MAX_HEARTBEAT_TIMEOUT * 2 / 3)
        // At 4T/3, only 2T/3 has passed since first's last check, so second is still refused.
        assertFalse(dao.isLeader(second, topic, group))
        delay(MAX_HEARTBEAT_TIMEOUT / 2)
        // At 11T/6, 7T/6 has passed without a check by first, more than T, so second gets the lock
        // and first is then refused.
        assertTrue(dao.isLeader(second, topic, group))
        assertFalse(dao.isLeader(first, topic, group))
    }

    @Test
    fun `the metadata's DDL puts the index on connected consumers' topic on connected_consumers`() {
        // Renders Postgres DDL for both tables and keeps the create index statements; their order
        // must match as well.
        val indexes = DSL.using(SQLDialect.POSTGRES).ddl(TOPICS, CONNECTED_CONSUMERS).queries()
            .map { it.toString() }.filter { it.startsWith("create index") }

        assertEquals(
            listOf(
                "create index \"connected_consumers_last_heartbeat_idx\" on \"public\".\"connected_consumers\"(\"last_heartbeat\")",
                "create index \"connected_consumers_topic_idx\" on \"public\".\"connected_consumers\"(\"topic\")",
            ),
            indexes,
        )
    }

    /**
     * Reads this topic and group's connected-consumer rows on a connection from the shared
     * provider.
     */
    private suspend fun connectedConsumers() =
        connectionProvider.withAcquiredConnection { persister.findConnectedConsumers(topic, group, it) }
}
