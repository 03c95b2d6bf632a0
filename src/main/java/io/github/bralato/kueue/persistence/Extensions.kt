/*
 * Supplies the current time truncated to microseconds for persistence timestamps.
 */
package io.github.bralato.kueue.persistence

import java.time.Instant
import java.time.temporal.ChronoUnit

internal fun now() = Instant.now().truncatedTo(ChronoUnit.MICROS)
