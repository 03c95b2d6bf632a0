package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.OptimisticLockingException
import org.jooq.DSLContext
import org.jooq.UpdatableRecord

/**
 * Inserts the record, or overwrites the row with its primary key only where the stored version is
 * version minus one, and returns the row as stored; no row written means another writer advanced
 * the version first.
 */
internal fun <R : UpdatableRecord<R>> DSLContext.upsertVersioned(record: R, version: Int): R {
    // The table needs a primary key and a version column, or the lookups below throw.
    val table = record.table
    // A new row is inserted as given; the version check applies only on conflict. With 3 stored,
    // version 4 is written and version 5 throws.
    return insertInto(table)
        .set(record)
        .onConflict(table.primaryKey!!.fields)
        .doUpdate()
        .set(record)
        .where(table.field("version", Int::class.javaObjectType)!!.eq(version - 1))
        .returning()
        .fetchOne()
        ?: throw OptimisticLockingException(
            "${table.name} version conflict with key=${record.key().intoList()} expected version=${version - 1}"
        )
}
