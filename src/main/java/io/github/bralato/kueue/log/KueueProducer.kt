/*
 * Declares a producer bound to one topic that stores a key and a value as a message and returns
 * the resulting message model.
 */
package io.github.bralato.kueue.log

import io.github.bralato.kueue.KueueConnection
import io.github.bralato.kueue.persistence.KueueKey
import io.github.bralato.kueue.persistence.KueueMessageModel
import io.github.bralato.kueue.KueueTopic
import io.github.bralato.kueue.persistence.KueueValue

interface KueueProducer<C, KC : KueueConnection<C>> {
    val topic: KueueTopic

    suspend fun produce(key: KueueKey, value: KueueValue, existingConnection: KC? = null): KueueMessageModel
}
