package io.github.bralato.kueue.common

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Runs the block in the current context made non-cancellable, so it completes even if the caller is cancelled.
 */
suspend fun <T> withNonCancellable(block: suspend () -> T): T =
    withContext(coroutineContext + NonCancellable) { block() }
