package io.github.bralato.kueue.persistence

/**
 * Name of one consumer within its group and topic.
 */
@JvmInline
value class KueueConsumerName(val value: String)
