/*
 * Holds one row of the consumer-group leader-lock table as an updatable jOOQ record, with a
 * primary key of two strings returned by key(). Each property is a typed view of one column
 * position, read and written through the record's untyped get and set. The public constructor
 * fills all seven columns, including the consumer name and heartbeat time, and then adjusts the
 * changed flags.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.ConsumerGroupLeaderLocks
import java.time.Instant
import org.jooq.Record2
import org.jooq.impl.UpdatableRecordImpl

@Suppress("UNCHECKED_CAST")
public open class ConsumerGroupLeaderLocksRecord private constructor() : UpdatableRecordImpl<ConsumerGroupLeaderLocksRecord>(ConsumerGroupLeaderLocks.CONSUMER_GROUP_LEADER_LOCKS) {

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

    public open var consumerName: String
        get() = get(2) as String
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

    /**
     * Kept as an Instant like the creation and update times; nothing in this record refreshes it,
     * so any heartbeat update has to set it explicitly.
     */
    public open var lastHeartbeat: Instant
        get() = get(6) as Instant
        set(value) {
            set(6, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record2<String?, String?> = super.key() as Record2<String?, String?>

    /**
     * Create a detached, initialised ConsumerGroupLeaderLocksRecord
     */
    public constructor(
        groupName: String,
        topic: String,
        consumerName: String,
        version: Int,
        createdAt: Instant,
        updatedAt: Instant,
        lastHeartbeat: Instant,
    ) : this() {
        this.groupName = groupName
        this.topic = topic
        this.consumerName = consumerName
        this.version = version
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.lastHeartbeat = lastHeartbeat
        // Runs after the last setter so it sees every assigned value.
        resetChangedOnNotNull()
    }
}
