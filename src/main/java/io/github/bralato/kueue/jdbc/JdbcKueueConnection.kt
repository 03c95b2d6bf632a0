/*
 * Lets only one coroutine hold the JDBC connection at a time.
 */
package io.github.bralato.kueue.jdbc

import io.github.bralato.kueue.KueueConnection
import java.sql.Connection
import kotlinx.coroutines.sync.Mutex

class JdbcKueueConnection(internal val connection: Connection) : KueueConnection<Connection> {
    override val isClosed: Boolean
        get() = connection.isClosed

    private val mutex: Mutex = Mutex()

    /**
     * Suspends while another holder has it; not reentrant.
     */
    override suspend fun acquire(): Connection {
        mutex.lock()
        return connection
    }

    /**
     * Must follow acquire, since an unlocked Mutex throws on unlock.
     */
    override suspend fun release() {
        mutex.unlock()
    }
}
