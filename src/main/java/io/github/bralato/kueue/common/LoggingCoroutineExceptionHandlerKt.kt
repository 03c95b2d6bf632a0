package io.github.bralato.kueue.common

/**
 * Lets extension functions reach the logger through the internal accessor.
 */
fun LoggerHolder.loggingExceptionHandler() = LoggingCoroutineExceptionHandler(loggerInternal)
