/*
 * Checks the JDBC transport's listen-and-notify round trip. One connection listens on some topics
 * and a second connection sends notifications. The listener's flow must then yield exactly the
 * listened-to messages, in sending order, before the listener closes.
 */
package io.github.bralato.kueue.jdbc

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.TopicMessage
import io.github.bralato.kueue.connectionProvider
import io.github.bralato.kueue.log.impl.producer.withConnection
import io.github.bralato.kueue.uniqueName
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JdbcKueueTransportTest {
    private val transport = JdbcKueueTransport()

    @Test
    fun `a listener receives in order what is notified on the topics it listens to`() = runBlocking {
        // The base name has a quoted part, so each topic name carries double-quote characters
        // through listen, unlisten and notify.
        val (first, second, unlistened, never) = List(4) { KueueTopic(uniqueName("Topic \"q\"")) }

        connectionProvider.withConnection { listening ->
            val listener = transport.createListener(listening)
            listOf(first, second, unlistened).forEach { listener.listen(it) }
            listener.unlisten(unlistened)

            connectionProvider.withConnection { notifying ->
                listOf(first to "1", unlistened to "dropped", never to "dropped", second to "2", first to "3")
                    .forEach { (topic, message) -> transport.notify(notifying, topic, message) }
            }

            // A "dropped" message, if it got through, would be among the first three, since it was
            // sent before "2". Then take(3) would return it and the equality check would fail. The
            // timeout turns a missing message into a failure rather than a hang.
            val received = withTimeout(10.seconds) { listener.messages.take(3).toList() }
            assertEquals(
                listOf(TopicMessage(first, "1"), TopicMessage(second, "2"), TopicMessage(first, "3")),
                received
            )
            listener.close()
            assertTrue(listener.isClosed)
        }
    }
}
