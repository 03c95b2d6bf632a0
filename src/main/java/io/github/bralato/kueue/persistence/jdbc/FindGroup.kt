/*
 * Fetches the consumer group whose name matches exactly and maps it to the model, or returns null
 * when no such group exists.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.CONSUMER_GROUPS
import io.github.bralato.kueue.persistence.KueueConsumerGroupModel
import org.jooq.DSLContext

fun DSLContext.findGroup(group: String): KueueConsumerGroupModel? {
    return selectFrom(CONSUMER_GROUPS)
        .where(CONSUMER_GROUPS.NAME.eq(group))
        .fetchOne()
        ?.toModel()
}
