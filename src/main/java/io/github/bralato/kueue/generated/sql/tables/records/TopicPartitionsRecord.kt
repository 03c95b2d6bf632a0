/*
 * Holds one row of the topic-partitions table as an updatable jOOQ record, keyed by a string and
 * an integer as key() shows. Each property reads or writes one of six column positions through the
 * record's untyped get and set. The public constructor assigns them in column order and then
 * adjusts the changed flags.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.TopicPartitions
import java.time.Instant
import org.jooq.Record2
import org.jooq.impl.UpdatableRecordImpl

@Suppress("UNCHECKED_CAST")
public open class TopicPartitionsRecord private constructor() : UpdatableRecordImpl<TopicPartitionsRecord>(TopicPartitions.TOPIC_PARTITIONS) {

    public open var topic: String
        get() = get(0) as String
        set(value) {
            set(0, value)
        }

    public open var partitionIndex: Int
        get() = get(1) as Int
        set(value) {
            set(1, value)
        }

    /**
     * Plain stored Int at position 2; the record does not advance it, so any change comes only
     * from a setter call.
     */
    public open var nextPartitionOffset: Int
        get() = get(2) as Int
        set(value) {
            set(2, value)
        }

    public open var version: Int
        get() = get(3) as Int
        set(value) {
            set(3, value)
        }

    public open var createdAt: Instant
        get() = get(4) as Instant
        set(value) {
            set(4, value)
        }

    public open var updatedAt: Instant
        get() = get(5) as Instant
        set(value) {
            set(5, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record2<String?, Int?> = super.key() as Record2<String?, Int?>

    /**
     * Create a detached, initialised TopicPartitionsRecord
     */
    public constructor(
        topic: String,
        partitionIndex: Int,
        nextPartitionOffset: Int,
        version: Int,
        createdAt: Instant,
        updatedAt: Instant,
    ) : this() {
        this.topic = topic
        this.partitionIndex = partitionIndex
        this.nextPartitionOffset = nextPartitionOffset
        this.version = version
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        // Comes after every setter so the flag adjustment sees all six values.
        resetChangedOnNotNull()
    }
}
