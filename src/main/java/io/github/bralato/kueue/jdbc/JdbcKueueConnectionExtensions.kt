/*
 * Runs blocking PostgreSQL JDBC calls on the virtual-thread dispatcher and converts pending
 * notifications into topic messages, reaching the driver's BaseConnection through
 * useBaseConnection.
 */
package io.github.bralato.kueue.jdbc

import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.TopicMessage
import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import io.github.bralato.kueue.useUnwrapped
import org.intellij.lang.annotations.Language
import org.postgresql.core.BaseConnection

/**
 * Returns JDBC's execute flag, true only when the query produced a result set; the statement is
 * closed afterwards.
 */
suspend fun BaseConnection.execute(@Language("SQL") query: String): Boolean {
    return withVirtualThreadDispatcher {
        createStatement().use {
            it.execute(query)
        }
    }
}

suspend fun <T> JdbcKueueConnection.useBaseConnection(block: suspend BaseConnection.() -> T): T {
    return useUnwrapped {
        block(connection.unwrap(BaseConnection::class.java))
    }
}

suspend fun JdbcKueueConnection.queryNotifications(): List<TopicMessage> = useBaseConnection {
    val notifications = withVirtualThreadDispatcher { getNotifications() }
    // A null from getNotifications yields an empty list; each channel name becomes the topic, its
    // payload the message.
    notifications?.map { TopicMessage(KueueTopic(it.name), it.parameter) } ?: emptyList()
}
