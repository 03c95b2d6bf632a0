/*
 * Sends a message to a topic's channel with pg_notify, and listens by issuing LISTEN and UNLISTEN
 * on a connection the caller owns, then asking that connection for notifications every 100 ms. The
 * listener's messages flow keeps polling until isClosed is set, so collection ends at the first
 * check after close, and close unlistens every channel before it sets the flag.
 */
package io.github.bralato.kueue.jdbc

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.KueueTransport
import io.github.bralato.kueue.TopicMessage
import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Notifies and listens through PostgreSQL's LISTEN/NOTIFY; a topic's channel is named after it.
 */
class JdbcKueueTransport : KueueTransport<JdbcKueueConnection> {
    override suspend fun notify(kueueConnection: JdbcKueueConnection, topic: KueueTopic, message: String) {
        kueueConnection.useBaseConnection {
            withVirtualThreadDispatcher {
                // Topic and message are bound as parameters of pg_notify, so unlike LISTEN and
                // UNLISTEN they need no quoting.
                prepareStatement("SELECT pg_notify(?, ?)").use {
                    it.setString(1, topic.value)
                    it.setString(2, message)
                    it.execute()
                }
            }
        }
    }

    override suspend fun createListener(kueueConnection: JdbcKueueConnection): KueueTransport.Listener =
        Listener(kueueConnection)

    /**
     * Listens on the caller's connection, which it leaves open on close.
     */
    private class Listener(private val connection: JdbcKueueConnection) : KueueTransport.Listener {
        // Volatile because close may set the flag on one thread while messages is collected on
        // another; without it the poll loop need not see the change.
        @Volatile
        override var isClosed: Boolean = false
            private set

        // Each collector of this cold flow runs its own loop on the one connection, emitting the
        // fetched notifications in order and then sleeping, so a notification can wait up to one
        // interval.
        override val messages: Flow<TopicMessage> = flow {
            while (!isClosed) {
                connection.queryNotifications().forEach { emit(it) }
                delay(POLL_INTERVAL)
            }
        }

        // A channel is an identifier, so it is quoted as one rather than bound as a parameter.
        override suspend fun listen(topic: KueueTopic) {
            connection.useBaseConnection { execute("LISTEN ${escapeIdentifier(topic.value)}") }
        }

        override suspend fun unlisten(topic: KueueTopic) {
            connection.useBaseConnection { execute("UNLISTEN ${escapeIdentifier(topic.value)}") }
        }

        override suspend fun close() {
            // UNLISTEN * drops every channel of this connection, not only those this listener
            // asked for.
            connection.useBaseConnection { execute("UNLISTEN *") }
            isClosed = true
        }
    }

    private companion object {
        val POLL_INTERVAL = 100.milliseconds
    }
}
