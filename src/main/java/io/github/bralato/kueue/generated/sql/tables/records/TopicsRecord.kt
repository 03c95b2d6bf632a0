/*
 * A jOOQ record for one row of the topics table, keeping its values in three positional slots that
 * must follow the column order of the table. The key override narrows the key to a single string
 * column.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.Topics
import java.time.Instant
import org.jooq.Record1
import org.jooq.impl.UpdatableRecordImpl

/**
 * topics
 */
open class TopicsRecord private constructor() : UpdatableRecordImpl<TopicsRecord>(Topics.TOPICS) {

    /**
     * Slot 0; the cast in the getter throws if the slot holds null.
     */
    open var name: String
        set(value): Unit = set(0, value)
        get(): String = get(0) as String

    /**
     * Slot 1.
     */
    open var partitions: Int
        set(value): Unit = set(1, value)
        get(): Int = get(1) as Int

    /**
     * Slot 2.
     */
    open var createdAt: Instant
        set(value): Unit = set(2, value)
        get(): Instant = get(2) as Instant

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record1<String?> = super.key() as Record1<String?>

    /**
     * Create a detached, initialised TopicsRecord
     */
    constructor(name: String, partitions: Int, createdAt: Instant): this() {
        this.name = name
        this.partitions = partitions
        this.createdAt = createdAt
        // Runs after all three assignments, so jOOQ's changed-flag adjustment sees the final
        // values.
        resetChangedOnNotNull()
    }
}
