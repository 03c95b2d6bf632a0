/*
 * Wraps a topic name string in an inline value class.
 */
package io.github.bralato.kueue

@JvmInline
public value class KueueTopic(public val value: String)
