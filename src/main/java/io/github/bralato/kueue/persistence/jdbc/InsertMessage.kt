package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.MESSAGES
import io.github.bralato.kueue.persistence.KueueMessageModel
import org.jooq.DSLContext

/**
 * Messages are only inserted; a second message at an occupied offset fails on the unique index.
 */
fun DSLContext.insertMessage(model: KueueMessageModel): KueueMessageModel =
    insertInto(MESSAGES)
        .set(model.toRecord())
        .returning()
        .fetchSingle()
        .toModel()
