/*
 * Defines the optimistic-locking failure and two helpers: one retries a block after random delays,
 * the other ignores that failure.
 */
package io.github.bralato.kueue

import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Exception that is thrown when the optimistic locking failed
 */
public class OptimisticLockingException(message: String) : Exception(message)

public suspend fun <T> retryingOptimisticLockingException(
    maxRetries: Int = 5,
    timeoutFrom: Duration = 50.milliseconds,
    timeoutTo: Duration = 100.milliseconds,
    block: suspend () -> T,
): T {
    var retries = 0
    var retry = false
    while (true) {
        if (retry) {
            retries++

            val timeout = Random.nextLong(timeoutFrom.inWholeNanoseconds, timeoutTo.inWholeNanoseconds)
            delay(timeout.toDuration(DurationUnit.NANOSECONDS))

            retry = false
        } else {
            // After maxRetries failures the next call is unguarded, so its exception escapes; the
            // defaults allow six calls.
            if (retries >= maxRetries) {
                return block()
            } else {
                try {
                    return block()
                } catch (e: OptimisticLockingException) {
                    retry = true
                }
            }
        }
    }
}
/**
 * Only OptimisticLockingException is dropped; other exceptions propagate.
 */
public suspend fun swallowOptimisticLockingException(block: suspend () -> Unit) {
    try {
        block()
    } catch (_: OptimisticLockingException) {
    }
}
