package io.github.bralato.kueue.persistence

/**
 * Group for consumer
 */
@JvmInline
value class KueueConsumerGroup(val value: String)
