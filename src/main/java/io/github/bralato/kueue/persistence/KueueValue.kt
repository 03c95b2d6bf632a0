package io.github.bralato.kueue.persistence

/**
 * Message payload.
 */
@JvmInline
value class KueueValue(val value: String)
