package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.TOPICS
import io.github.bralato.kueue.persistence.KueueTopicModel
import org.jooq.DSLContext

/**
 * Topics have no version: the row is inserted, or overwritten when the name exists.
 */
fun DSLContext.upsertTopic(model: KueueTopicModel): KueueTopicModel {
    val record = model.toRecord()

    // A conflicting name takes every column of the model, createdAt included; the returned row is
    // as stored.
    return insertInto(TOPICS)
        .set(record)
        .onConflict(TOPICS.NAME)
        .doUpdate()
        .set(record)
        .returning()
        .fetchSingle()
        .toModel()
}
