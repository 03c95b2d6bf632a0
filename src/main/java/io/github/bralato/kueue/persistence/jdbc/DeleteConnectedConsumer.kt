package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.OptimisticLockingException
import io.github.bralato.kueue.generated.sql.tables.references.CONNECTED_CONSUMERS
import io.github.bralato.kueue.persistence.KueueConnectedConsumerModel
import org.jooq.DSLContext

/**
 * Deletes the consumer only while its stored version is the one read; a consumer that has
 * heartbeated since is kept.
 */
fun DSLContext.deleteConnectedConsumer(model: KueueConnectedConsumerModel) {
    // The version must equal the one read, not be one above it as in an upsert, because nothing
    // new is written.
    val deleted = deleteFrom(CONNECTED_CONSUMERS)
        .where(
            CONNECTED_CONSUMERS.GROUP_NAME.eq(model.group.value),
            CONNECTED_CONSUMERS.TOPIC.eq(model.topic.value),
            CONNECTED_CONSUMERS.CONSUMER_NAME.eq(model.name.value),
            CONNECTED_CONSUMERS.VERSION.eq(model.version)
        )
        .execute()

    // Zero rows also results when the row is already gone, and that case throws too.
    if (deleted == 0) {
        throw OptimisticLockingException(
            "ConnectedConsumer version conflict with consumerName=${model.name.value} expected version=${model.version}"
        )
    }
}
