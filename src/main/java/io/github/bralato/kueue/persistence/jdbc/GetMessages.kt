/*
 * Reads the messages of one topic partition whose offsets fall within a range and maps each record
 * through MessageRecordMapper.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.MESSAGES
import io.github.bralato.kueue.persistence.KueueMessageModel
import org.jooq.DSLContext

fun DSLContext.getMessages(
    topic: String,
    partitionIndex: Int,
    firstOffset: Int,
    lastOffset: Int
): List<KueueMessageModel> {
    // BETWEEN includes both ends, so offsets 3 to 5 yield messages 3, 4 and 5, and firstOffset
    // above lastOffset yields none. Rows are ordered by creation time, not by offset.
    return selectFrom(MESSAGES)
        .where(
            MESSAGES.TOPIC.eq(topic),
            MESSAGES.PARTITION_INDEX.eq(partitionIndex),
            MESSAGES.PARTITION_OFFSET.between(firstOffset, lastOffset)
        )
        .orderBy(MESSAGES.CREATED_AT.asc())
        .fetch()
        .map(MessageRecordMapper)
}
