/*
 * Holds one row of the consumer-groups table as an updatable jOOQ record whose primary key is a
 * single string, returned by key() as a Record1. Its four properties read and write column
 * positions 0 to 3 through the record's untyped get and set. The public constructor assigns all of
 * them and then adjusts the changed flags.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.ConsumerGroups
import java.time.Instant
import org.jooq.Record1
import org.jooq.impl.UpdatableRecordImpl

@Suppress("UNCHECKED_CAST")
public open class ConsumerGroupsRecord private constructor() : UpdatableRecordImpl<ConsumerGroupsRecord>(ConsumerGroups.CONSUMER_GROUPS) {

    /**
     * Position 0; reading it before it is set or loaded throws, since a null cannot be cast to
     * String.
     */
    public open var name: String
        get() = get(0) as String
        set(value) {
            set(0, value)
        }

    public open var version: Int
        get() = get(1) as Int
        set(value) {
            set(1, value)
        }

    public open var createdAt: Instant
        get() = get(2) as Instant
        set(value) {
            set(2, value)
        }

    public open var updatedAt: Instant
        get() = get(3) as Instant
        set(value) {
            set(3, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record1<String?> = super.key() as Record1<String?>

    /**
     * Create a detached, initialised ConsumerGroupsRecord
     */
    public constructor(
        name: String,
        version: Int,
        createdAt: Instant,
        updatedAt: Instant,
    ) : this() {
        this.name = name
        this.version = version
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        resetChangedOnNotNull()
    }
}
