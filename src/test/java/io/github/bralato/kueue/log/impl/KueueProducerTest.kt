/*
 * Exercises producing to and polling from a three-partition topic on a real database. Each test
 * creates its topic, produces through the shared log, and checks the stored data with the shared
 * poller or persister. A key's expected partition is computed with the hash rule these tests
 * expect the producer to follow. Further tests cover rollback on a caller-supplied connection,
 * optimistic-lock failure on a partition write, and how many times the retry helper runs the
 * block.
 */
package io.github.bralato.kueue.log.impl

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.OptimisticLockingException
import io.github.bralato.kueue.connectionProvider
import io.github.bralato.kueue.dataSource
import io.github.bralato.kueue.log
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueueValue
import io.github.bralato.kueue.persister
import io.github.bralato.kueue.poller
import io.github.bralato.kueue.retryingOptimisticLockingException
import io.github.bralato.kueue.uniqueName
import io.github.bralato.kueue.log.impl.producer.withAcquiredConnection
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class KueueProducerTest {
    private val topic = KueueTopic(uniqueName("topic"))

    /**
     * The remainder is taken before abs because hashCode may be negative and Kotlin's % keeps the
     * dividend's sign. "a" hashes to 97, giving partition 1, while a hash of -4 gives -1 and then
     * 1.
     */
    private fun partitionOf(key: String) = KueuePartitionIndex(abs(key.hashCode() % 3))

    private suspend fun stored(partition: KueuePartitionIndex) =
        poller.poll(topic.value, partition, KueuePartitionOffset(0), 100u)

    @Test
    fun `messages land on the partition of their key with offsets from 1`() = runBlocking {
        log.createTopic(topic, 3)
        val producer = log.createProducer(topic)
        val keys = listOf("a", "b", "c", "d", "e", "f", "a", "c", "e")

        val produced = keys.map { producer.produce(KueueKey(it), KueueValue("value of $it")) }

        produced.forEachIndexed { i, message ->
            assertEquals(partitionOf(keys[i]), message.partition)
            assertEquals(KueueValue("value of ${keys[i]}"), message.value)
        }
        for (partition in (0 until 3).map(::KueuePartitionIndex)) {
            val inPartition = produced.filter { it.partition == partition }
            // Within a partition, offsets run 1, 2, 3 in production order, whatever keys share it.
            // The poll must return these same models in that order.
            assertEquals((1..inPartition.size).toList(), inPartition.map { it.partitionOffset.value })
            assertEquals(inPartition, stored(partition))
        }
    }

    @Test
    fun `a message produced on the caller's connection is rolled back with its transaction`() = runBlocking {
        log.createTopic(topic, 3)
        val producer = log.createProducer(topic)
        val key = KueueKey("k")

        val rolledBack = dataSource.connection.use { connection ->
            connection.autoCommit = false
            producer.produce(key, KueueValue("gone"), connectionProvider.wrap(connection))
                .also { connection.rollback() }
        }
        val kept = producer.produce(key, KueueValue("kept"))

        // The kept message reuses the rolled-back offset, so the partition's offset counter was
        // rolled back with the message.
        assertEquals(rolledBack.partitionOffset, kept.partitionOffset)
        assertEquals(listOf(kept), stored(kept.partition))
    }

    @Test
    fun `the poller reads one partition from an offset up to the limit`() = runBlocking {
        log.createTopic(topic, 3)
        val producer = log.createProducer(topic)
        val key = "same"
        // Picks the first candidate key whose partition differs from that of "same"; first throws
        // if none does.
        val otherKey = listOf("x", "y", "z", "w").first { partitionOf(it) != partitionOf(key) }

        val produced = (1..5).map { producer.produce(KueueKey(key), KueueValue("$it")) }
        producer.produce(KueueKey(otherKey), KueueValue("elsewhere"))

        // The start offset is inclusive. From offset 2 with limit 2, the poll returns offsets 2
        // and 3, which are produced indices 1 and 2, and excludes the otherKey message.
        assertEquals(produced.subList(1, 3), poller.poll(topic.value, partitionOf(key), KueuePartitionOffset(2), 2u))
    }

    @Test
    fun `a write with a stale version throws OptimisticLockingException`() = runBlocking {
        log.createTopic(topic, 3)
        log.createProducer(topic).produce(KueueKey("k"), KueueValue("v"))

        connectionProvider.withAcquiredConnection { connection ->
            val partition = persister.findTopicPartition(topic, partitionOf("k"), connection)!!
            assertThrows(OptimisticLockingException::class.java) {
                // assertThrows takes a plain lambda, so runBlocking bridges into the suspending
                // upsert on the same connection.
                runBlocking { persister.upsert(partition.copy(nextPartitionOffset = KueuePartitionOffset(9)), connection) }
            }
        }
        // Ending with Unit makes runBlocking, and so the test method, return Unit, as JUnit
        // requires.
        Unit
    }

    @Test
    fun `retrying gives up after maxRetries and lets the last failure through`() = runBlocking {
        var calls = 0
        val failing = runCatching {
            // With maxRetries 2 the block runs three times, once plus two retries, and the third
            // failure's exception escapes.
            retryingOptimisticLockingException(2, 1.milliseconds, 2.milliseconds) {
                calls++
                throw OptimisticLockingException("conflict $calls")
            }
        }
        assertEquals("conflict 3", failing.exceptionOrNull()?.message)

        calls = 0
        // Failing twice and succeeding on the third call returns the block's value after exactly
        // three calls.
        val result = retryingOptimisticLockingException(2, 1.milliseconds, 2.milliseconds) {
            if (++calls < 3) throw OptimisticLockingException("conflict") else "done"
        }
        assertEquals("done" to 3, result to calls)
    }
}
