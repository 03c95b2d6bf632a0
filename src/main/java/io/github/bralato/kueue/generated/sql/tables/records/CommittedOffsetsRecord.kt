/*
 * Holds one row of the committed-offsets table as an updatable jOOQ record, so it can be loaded,
 * changed and stored back through its primary key. Each typed property maps to a fixed column
 * position and goes through the record's untyped get and set. The public constructor fills all
 * seven columns through those setters and then adjusts the changed flags. A record made by the
 * private no-argument constructor starts with no values, so reading any property before it is set
 * or loaded fails on the cast to a non-null type.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.CommittedOffsets
import java.time.Instant
import org.jooq.Record3
import org.jooq.impl.UpdatableRecordImpl

/**
 * Covers the cast of super.key() to a parameterised record type, whose type arguments cannot be
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
public open class CommittedOffsetsRecord private constructor() : UpdatableRecordImpl<CommittedOffsetsRecord>(CommittedOffsets.COMMITTED_OFFSETS) {

    public open var groupName: String
        get() = get(0) as String
        set(value) {
            set(0, value)
        }

    public open var topic: String
        get() = get(1) as String
        set(value) {
            set(1, value)
        }

    public open var partitionIndex: Int
        get() = get(2) as Int
        set(value) {
            set(2, value)
        }

    public open var partitionOffset: Int
        get() = get(3) as Int
        set(value) {
            set(3, value)
        }

    public open var version: Int
        get() = get(4) as Int
        set(value) {
            set(4, value)
        }

    public open var createdAt: Instant
        get() = get(5) as Instant
        set(value) {
            set(5, value)
        }

    public open var updatedAt: Instant
        get() = get(6) as Instant
        set(value) {
            set(6, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record3<String?, String?, Int?> = super.key() as Record3<String?, String?, Int?>

    /**
     * Create a detached, initialised CommittedOffsetsRecord
     */
    public constructor(
        groupName: String,
        topic: String,
        partitionIndex: Int,
        partitionOffset: Int,
        version: Int,
        createdAt: Instant,
        updatedAt: Instant,
    ) : this() {
        this.groupName = groupName
        this.topic = topic
        this.partitionIndex = partitionIndex
        this.partitionOffset = partitionOffset
        this.version = version
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        resetChangedOnNotNull()
    }
}
