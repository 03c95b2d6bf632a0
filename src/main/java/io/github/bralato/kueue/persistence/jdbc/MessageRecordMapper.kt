/*
 * Wraps the record's toModel conversion in a jOOQ RecordMapper so getMessages can pass it to map
 * on a fetched result.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.records.MessagesRecord
import io.github.bralato.kueue.persistence.KueueMessageModel
import org.jooq.RecordMapper

internal object MessageRecordMapper : RecordMapper<MessagesRecord, KueueMessageModel> {
    override fun map(record: MessagesRecord): KueueMessageModel = record.toModel()
}
