package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.COMMITTED_OFFSETS
import io.github.bralato.kueue.persistence.KueueCommittedOffsetModel
import org.jooq.DSLContext

/**
 * Returns null when the group has committed nothing on this partition.
 */
fun DSLContext.findCommittedOffset(group: String, topic: String, partitionIndex: Int): KueueCommittedOffsetModel? =
    selectFrom(COMMITTED_OFFSETS)
        .where(
            COMMITTED_OFFSETS.GROUP_NAME.eq(group),
            COMMITTED_OFFSETS.TOPIC.eq(topic),
            COMMITTED_OFFSETS.PARTITION_INDEX.eq(partitionIndex)
        )
        .fetchOne()
        ?.toModel()
