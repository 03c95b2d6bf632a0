/*
 * Looks up the leader-lock row for one topic and group pair and maps it to the model, returning
 * null when no row matches; jOOQ's fetchOne throws if several rows match.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.CONSUMER_GROUP_LEADER_LOCKS
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock
import org.jooq.DSLContext

fun DSLContext.findConsumerGroupLeaderLock(topic: String, group: String): KueueConsumerGroupLeaderLock? {
    return selectFrom(CONSUMER_GROUP_LEADER_LOCKS)
        .where(CONSUMER_GROUP_LEADER_LOCKS.TOPIC.eq(topic).and(CONSUMER_GROUP_LEADER_LOCKS.GROUP_NAME.eq(group)))
        .fetchOne()
        ?.toModel()
}
