/*
 * Provides a coroutine exception handler that logs a failed coroutine's throwable through a given
 * logger, and a helper that builds one from any LoggerHolder.
 */
package io.github.bralato.kueue.common

import io.github.oshai.kotlinlogging.KLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// to be used in launch and such, logs exceptions with debug
class LoggingCoroutineExceptionHandler(private val logger: KLogger) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * The context argument is unused; only the throwable is logged, with a fixed message.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.debug(exception) { "Coroutine failed" }
    }
}

/**
 * Reuses the holder's lazy logger, so entries appear under the holder's class name.
 */
fun LoggerHolder.loggingExceptionHandler() = LoggingCoroutineExceptionHandler(loggerInternal)
