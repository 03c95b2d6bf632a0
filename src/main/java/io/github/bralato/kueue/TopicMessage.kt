package io.github.bralato.kueue

/**
 * One notification received on a topic: the topic it was sent on and its payload.
 */
public data class TopicMessage(public val topic: KueueTopic, public val message: String)
