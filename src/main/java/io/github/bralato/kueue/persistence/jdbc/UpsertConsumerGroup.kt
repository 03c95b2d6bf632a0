/*
 * Inserts or updates a consumer group by name under optimistic locking, then reads the stored row
 * back and returns it as a model.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.OptimisticLockingException
import io.github.bralato.kueue.generated.sql.tables.references.CONSUMER_GROUPS
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel
import org.jooq.DSLContext

fun DSLContext.upsertConsumerGroup(model: KueueConsumerGroupModel): KueueConsumerGroupModel {
    val record = model.toRecord()

    // The model carries the version it should become. A conflicting row is updated only if it
    // holds the version one below, so model version 4 overwrites stored version 3 only. A first
    // insert has no version check.
    val modified = insertInto(CONSUMER_GROUPS)
        .set(record)
        .onConflict(CONSUMER_GROUPS.NAME)
        .doUpdate()
        .set(record)
        .where(CONSUMER_GROUPS.VERSION.eq(model.version - 1))
        .execute()

    // Zero affected rows means the existing row's version did not match, so another writer got
    // there first.
    if (modified == 0) {
        throw OptimisticLockingException(
            "ConsumerGroup version conflict with groupName=${model.name} " +
                "expected version=${model.version - 1}"
        )
    }

    return selectFrom(CONSUMER_GROUPS)
        .where(CONSUMER_GROUPS.NAME.eq(model.name.value))
        .fetchSingle()
        .toModel()
}
