/*
 * Writes a consumer group leader lock under optimistic locking, with one row per group and topic
 * pair. The row is inserted when it is new. When it exists, it is overwritten only if the stored
 * version is one below the model's version. The stored row is then read back as a model.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.OptimisticLockingException
import io.github.bralato.kueue.generated.sql.tables.references.CONSUMER_GROUP_LEADER_LOCKS
import io.github.bralato.kueue.persistence.KueueConsumerGroupLeaderLock
import org.jooq.DSLContext

fun DSLContext.upsertConsumerGroupLeaderLock(model: KueueConsumerGroupLeaderLock): KueueConsumerGroupLeaderLock {
    val record = model.toRecord()

    // The conflict key is group name plus topic, so a different consumer can take over an existing
    // lock when it presents the next version. For example, version 2 replaces stored version 1.
    val modified = insertInto(CONSUMER_GROUP_LEADER_LOCKS)
        .set(record)
        .onConflict(CONSUMER_GROUP_LEADER_LOCKS.GROUP_NAME, CONSUMER_GROUP_LEADER_LOCKS.TOPIC)
        .doUpdate()
        .set(record)
        .where(CONSUMER_GROUP_LEADER_LOCKS.VERSION.eq(model.version - 1))
        .execute()

    // Zero rows means the stored version did not match the expected one, so the write is rejected
    // instead of silently replacing the current holder.
    if (modified == 0) {
        throw OptimisticLockingException(
            "ConsumerGroupLeaderLock version conflict with " +
                "groupName=${model.group.value}, topic=${model.topic.value}, consumerName=${model.consumer.value} " +
                "expected version=${model.version - 1}"
        )
    }

    // The read-back also filters by consumer name, which was just written, so it returns the row
    // this call inserted or updated.
    return selectFrom(CONSUMER_GROUP_LEADER_LOCKS)
        .where(
            CONSUMER_GROUP_LEADER_LOCKS.GROUP_NAME.eq(model.group.value)
                .and(CONSUMER_GROUP_LEADER_LOCKS.TOPIC.eq(model.topic.value))
                .and(CONSUMER_GROUP_LEADER_LOCKS.CONSUMER_NAME.eq(model.consumer.value))
        )
        .fetchSingle()
        .toModel()
}
