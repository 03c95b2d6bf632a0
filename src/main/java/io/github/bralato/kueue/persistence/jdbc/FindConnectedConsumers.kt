/*
 * Reads the consumers connected to one group on one topic, oldest first, with the consumer name
 * breaking ties so that every read gives the same order.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.CONNECTED_CONSUMERS
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import org.jooq.DSLContext

fun DSLContext.findConnectedConsumers(topic: String, group: String): List<KueueConnectedConsumerModel> =
    selectFrom(CONNECTED_CONSUMERS)
        .where(CONNECTED_CONSUMERS.TOPIC.eq(topic), CONNECTED_CONSUMERS.GROUP_NAME.eq(group))
        .orderBy(CONNECTED_CONSUMERS.CREATED_AT.asc(), CONNECTED_CONSUMERS.CONSUMER_NAME.asc())
        .fetch()
        .map { it.toModel() }
