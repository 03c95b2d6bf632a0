@file:JvmName("KueueConsumerGroupModelKt")

package io.github.bralato.kueue.persistence

/**
 * Bumps version by one, refreshing updatedAt.
 */
fun KueueConsumerGroupModel.bump() = copy(version = version + 1, updatedAt = now())
