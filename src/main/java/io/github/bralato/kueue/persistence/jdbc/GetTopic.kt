/*
 * Loads a topic by name. Unlike the find functions, fetchSingle throws when no row, or more than
 * one row, matches, so callers get a non-null model.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.TOPICS
import io.github.bralato.kueue.persistence.KueueTopicModel
import org.jooq.DSLContext

fun DSLContext.getTopic(topic: String): KueueTopicModel {
    return selectFrom(TOPICS)
        .where(TOPICS.NAME.eq(topic))
        .fetchSingle()
        .toModel()
}
