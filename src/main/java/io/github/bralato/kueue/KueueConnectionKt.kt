package io.github.bralato.kueue

/**
 * Acquires once and releases exactly once, whether block returns normally or throws; the caught
 * exception is rethrown after release.
 */
public suspend inline fun <C, T> KueueConnection<C>.useUnwrapped(crossinline block: suspend (C) -> T): T {
    val connection = acquire()

    return try {
        block(connection)
    } catch (e: Throwable) {
        release()
        throw e
    }
        .also { release() }
}
