/*
 * Gives subclasses a lazily created logger named after their runtime class.
 */
package io.github.bralato.kueue.common

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

abstract class LoggerHolder {
    /**
     * A companion object's class name ends in "$Companion", so "Outer$Companion" becomes "Outer"
     * and the companion shares its outer class's logger.
     */
    val logger by lazy { KotlinLogging.logger(this::class.java.name.removeSuffix("\$Companion")) }

    internal val loggerInternal: KLogger
        get() = logger
}
