/*
 * Runs a block in a JDBC transaction that can nest: only the call that finds autocommit on commits
 * or rolls back, and every call restores the autocommit flag it found.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.common.withNonCancellable
import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import java.sql.Connection

internal class TransactionBody<T>(
    private val block: suspend (Connection) -> T,
) {

    suspend operator fun invoke(connection: Connection): T = withVirtualThreadDispatcher {
        val oldAutoCommit = connection.autoCommit
        connection.autoCommit = false
        try {
            val result = block(connection)
            // commit or roll back only when this call opened the transaction
            if (oldAutoCommit) withNonCancellable { connection.commit() }
            return@withVirtualThreadDispatcher result
        } catch (e: Exception) {
            if (oldAutoCommit) withNonCancellable { connection.rollback() }
            throw e
        } finally {
            // For a nested call oldAutoCommit is false, so the connection stays in the outer
            // transaction's manual-commit mode.
            connection.autoCommit = oldAutoCommit
        }
    }
}
