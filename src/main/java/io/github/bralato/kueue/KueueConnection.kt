/*
 * Defines a connection with acquire and release, plus a helper that runs a block between acquiring
 * and releasing it.
 */
package io.github.bralato.kueue

/**
 * Connection wrapper used by kueue
 */
public interface KueueConnection<C> {
    public val isClosed: Boolean

    public suspend fun acquire(): C
    public suspend fun release()
}

public suspend inline fun <C, T> KueueConnection<C>.useUnwrapped(crossinline block: suspend (C) -> T): T {
    val connection = acquire()

    return try {
        block(connection)
    } catch (e: Throwable) {
        // A failure releases here and rethrows; success releases in the also below.
        release()
        throw e
    }
        .also { release() }
}
