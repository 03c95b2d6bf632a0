package io.github.bralato.kueue.log.impl.producer

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.KueueConnectionProvider
import io.github.bralato.kueue.common.withNonCancellable
import io.github.bralato.kueue.retryingOptimisticLockingException
import io.github.bralato.kueue.useUnwrapped

/**
 * Runs block on existingConnection when one is given, leaving it open; otherwise on a new
 * connection that is closed afterwards, even when the caller is cancelled.
 */
suspend fun <C, KC : KueueConnection<C>, T> KueueConnectionProvider<C, KC>.withConnection(
    existingConnection: KC? = null,
    block: suspend (KC) -> T,
): T {
    // The caller's connection is left open; the caller owns it.
    if (existingConnection != null) return block(existingConnection)

    val connection = create()
    try {
        // An exception from block still propagates, after the connection is closed.
        return block(connection)
    } finally {
        // Without the non-cancellable context a cancelled caller would skip close and leak the
        // connection.
        withNonCancellable { close(connection) }
    }
}

/**
 * Runs block on the raw connection of a new connection, acquired for the whole block.
 */
suspend fun <C, KC : KueueConnection<C>, T> KueueConnectionProvider<C, KC>.withAcquiredConnection(
    block: suspend (C) -> T,
): T = withConnection { connection -> connection.useUnwrapped { block(it) } }

/**
 * Like withAcquiredConnection, rerun on a new connection after an OptimisticLockingException.
 */
suspend fun <C, KC : KueueConnection<C>, T> KueueConnectionProvider<C, KC>.withRetryingAcquiredConnection(
    block: suspend (C) -> T,
): T = retryingOptimisticLockingException { withAcquiredConnection(block) }
