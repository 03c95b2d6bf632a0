/*
 * Runs suspend blocks on one shared dispatcher backed by a virtual-thread-per-task executor.
 */
package io.github.bralato.kueue.common

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlin.coroutines.coroutineContext

// dispatcher that runs each task on a new virtual thread
private val VIRTUAL_THREAD_DISPATCHER: ExecutorCoroutineDispatcher =
    Executors.newVirtualThreadPerTaskExecutor().asCoroutineDispatcher()

/**
 * Only the dispatcher changes; the caller's other context elements are kept, and the caller
 * resumes on its own dispatcher afterwards.
 */
suspend fun <T> withVirtualThreadDispatcher(block: suspend () -> T): T =
    withContext(coroutineContext + VIRTUAL_THREAD_DISPATCHER) { block() }
