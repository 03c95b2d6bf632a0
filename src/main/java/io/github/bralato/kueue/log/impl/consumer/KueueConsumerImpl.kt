package io.github.bralato.kueue.log.impl.consumer

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.common.LoggerHolder
import io.github.bralato.kueue.common.loggingExceptionHandler
import io.github.bralato.kueue.log.KueueConsumer
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel.KueueConnectedConsumerStatus
import io.github.bralato.kueue.persistence.KueueConsumerGroup
import io.github.bralato.kueue.persistence.KueueConsumerMessagePoller
import io.github.bralato.kueue.persistence.KueueConsumerName
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.persistence.KueuePartitionIndex
import io.github.bralato.kueue.persistence.KueuePartitionOffset
import io.github.bralato.kueue.persistence.KueueTopicPartitionOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * One member of a consumer group: in the background it heartbeats, rebalances the group while it
 * leads, follows the partitions assigned to it and sends their messages to messages.
 */
internal class KueueConsumerImpl<C, KC : KueueConnection<C>>(
    override val topic: KueueTopic,
    override val consumerGroup: KueueConsumerGroup,
    private val dao: KueueConsumerDao<C, KC>,
    private val poller: KueueConsumerMessagePoller,
) : KueueConsumer {

    companion object : LoggerHolder() {
        // well within MAX_HEARTBEAT_TIMEOUT, so an open consumer never goes stale
        private val HEARTBEAT_INTERVAL = 500.milliseconds
        private val POLL_INTERVAL = 100.milliseconds
        /**
         * At most this many messages of each partition per turn, so one busy partition cannot hold
         * up the others for long.
         */
        private const val POLL_LIMIT = 100u
    }

    /**
     * A new random name per instance, so a restarted consumer joins the group as a new member.
     */
    val name = KueueConsumerName(UUID.randomUUID().toString())

    // Rendezvous, so a message is polled only once the reader is ready for it.
    private val channel = Channel<KueueMessageModel>()
    override val messages: ReceiveChannel<KueueMessageModel> get() = channel

    // The next offset to read of each partition assigned to this consumer.
    private val nextOffsets = ConcurrentHashMap<KueuePartitionIndex, KueuePartitionOffset>()

    /**
     * SupervisorJob keeps a failure in one background loop from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + loggingExceptionHandler())

    /**
     * Call once: the group must exist before the loops start, and a second call would start a
     * second pair of loops.
     */
    suspend fun init() {
        dao.init(consumerGroup)
        // Heartbeats run apart from polling, so a reader slow to take messages does not stop them.
        repeatInBackground(HEARTBEAT_INTERVAL) { heartbeat(); false }
        // poll returns true after sending messages, so while there is a backlog the next turn
        // follows without waiting.
        repeatInBackground(POLL_INTERVAL) { poll() }
    }

    override suspend fun commit(offset: KueueTopicPartitionOffset) {
        dao.commitOffset(offset.partitionIndex, offset.offset, topic, consumerGroup)
    }

    /**
     * The loops are cancelled and joined first, so none can subscribe a partition after it is
     * unsubscribed here; closing the channel then ends readers' receive.
     */
    override suspend fun close() {
        scope.coroutineContext.job.cancelAndJoin()
        nextOffsets.keys.forEach { poller.unsubscribe(topic.value, it) }
        nextOffsets.clear()
        channel.close()
    }

    /**
     * Runs turn until close, waiting interval after each turn that returns false; a failed turn is
     * logged and the next one follows.
     */
    private fun repeatInBackground(interval: Duration, turn: suspend () -> Boolean) = scope.launch {
        while (isActive) {
            val busy = try {
                turn()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.warn(e) { "Consumer ${name.value} of $topic failed, trying again" }
                false
            }
            if (!busy) delay(interval)
        }
    }

    private suspend fun heartbeat() {
        val self = dao.heartbeat(name, topic, consumerGroup)
        // The leader rebalances only after its own heartbeat has been written.
        if (dao.isLeader(name, topic, consumerGroup)) {
            dao.rebalanceIfNeeded(topic, consumerGroup)
        }
        // An UNBALANCED consumer keeps following the partitions it already has until a rebalance
        // marks it BALANCED.
        if (self.status == KueueConnectedConsumerStatus.BALANCED) {
            follow(self.partitions)
        }
    }

    /**
     * Drops the partitions no longer assigned and starts each one gained after its committed
     * offset; -1, nothing committed, starts at 0.
     */
    private suspend fun follow(partitions: Set<KueuePartitionIndex>) {
        (nextOffsets.keys - partitions).forEach {
            // Removed before unsubscribing so that a running poll stops sending this partition's
            // messages at its containsKey check.
            nextOffsets.remove(it)
            poller.unsubscribe(topic.value, it)
        }
        val gained = partitions - nextOffsets.keys
        // Nothing gained means no committed-offset query is needed.
        if (gained.isEmpty()) return

        dao.queryCommittedOffsets(gained, topic, consumerGroup).forEach { (partition, committed) ->
            poller.subscribe(topic.value, partition)
            // A committed offset of 4 gives a next offset of 5.
            nextOffsets[partition] = committed + 1u
        }
    }

    /**
     * Sends the next messages of every assigned partition; true when there were any.
     */
    private suspend fun poll(): Boolean {
        var received = false
        // Heartbeat changes the map concurrently; iterating a ConcurrentHashMap does not throw,
        // but it may or may not see those changes.
        for ((partition, offset) in nextOffsets) {
            for (message in poller.poll(topic.value, partition, offset, POLL_LIMIT)) {
                // a partition lost meanwhile sends no more of its messages
                if (!nextOffsets.containsKey(partition)) break
                // On the rendezvous channel this suspends until a reader takes the message, so the
                // offset below advances only after the handoff.
                channel.send(message)
                // computeIfPresent so that a partition dropped while send was suspended is not
                // added back.
                nextOffsets.computeIfPresent(partition) { _, _ -> message.partitionOffset + 1u }
                received = true
            }
        }
        return received
    }
}
