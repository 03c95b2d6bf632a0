package io.github.bralato.kueue

import kotlinx.coroutines.flow.Flow

/**
 * Transport is responsible for listening and notifying on changes to the Kueue
 */
public interface KueueTransport<KC : KueueConnection<*>> {
    /**
     * Sends message to every listener on topic through the given connection.
     */
    public suspend fun notify(kueueConnection: KC, topic: KueueTopic, message: String)
    public suspend fun createListener(kueueConnection: KC): Listener

    /**
     * A listener receives messages only for topics passed to listen, until unlisten or close.
     */
    public interface Listener {
        public val messages: Flow<TopicMessage>
        public val isClosed: Boolean

        public suspend fun listen(topic: KueueTopic)
        public suspend fun unlisten(topic: KueueTopic)

        public suspend fun close()
    }
}
