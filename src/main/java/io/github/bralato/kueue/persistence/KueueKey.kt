package io.github.bralato.kueue.persistence

/**
 * Message key; its hash picks the partition.
 */
@JvmInline
value class KueueKey(val value: String)
