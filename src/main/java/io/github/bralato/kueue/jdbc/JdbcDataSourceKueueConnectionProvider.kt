/*
 * Hands out JdbcKueueConnection objects, either wrapping a given Connection or taking a new one
 * from the DataSource.
 */
package io.github.bralato.kueue.jdbc

import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import java.sql.Connection
import javax.sql.DataSource

class JdbcDataSourceKueueConnectionProvider(private val dataSource: DataSource) : KueueConnectionProvider<Connection, JdbcKueueConnection> {
    /**
     * No dispatcher switch, as nothing blocks here.
     */
    override suspend fun wrap(connection: Connection) = JdbcKueueConnection(connection)

    /**
     * Blocking JDBC calls run on the virtual-thread dispatcher.
     */
    override suspend fun create(): JdbcKueueConnection = withVirtualThreadDispatcher {
        JdbcKueueConnection(dataSource.connection)
    }

    override suspend fun close(connection: JdbcKueueConnection) = withVirtualThreadDispatcher {
        // Closes the underlying JDBC connection.
        connection.connection.close()
    }
}
