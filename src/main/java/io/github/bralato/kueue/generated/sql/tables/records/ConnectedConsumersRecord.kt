/*
 * Holds one row of the connected-consumers table as an updatable jOOQ record, keyed by three
 * string columns. Its nine properties each read or write one column position through the record's
 * untyped get and set. The public constructor assigns them in column order and then adjusts the
 * changed flags. Reading a property on a record that has not had that column set or loaded fails,
 * because a null cannot be cast to the non-null property type.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers
import java.time.Instant
import org.jooq.Record3
import org.jooq.impl.UpdatableRecordImpl

@Suppress("UNCHECKED_CAST")
public open class ConnectedConsumersRecord private constructor() : UpdatableRecordImpl<ConnectedConsumersRecord>(ConnectedConsumers.CONNECTED_CONSUMERS) {

    public open var consumerName: String
        get() = get(0) as String
        set(value) {
            set(0, value)
        }

    public open var groupName: String
        get() = get(1) as String
        set(value) {
            set(1, value)
        }

    public open var topic: String
        get() = get(2) as String
        set(value) {
            set(2, value)
        }

    /**
     * Read back as Array<Int?>, so single elements may be null even though the array itself is
     * non-null; the setter passes the given array straight to set.
     */
    public open var assignedPartitions: Array<Int?>
        get() = get(3) as Array<Int?>
        set(value) {
            set(3, value)
        }

    public open var status: String
        get() = get(4) as String
        set(value) {
            set(4, value)
        }

    public open var version: Int
        get() = get(5) as Int
        set(value) {
            set(5, value)
        }

    public open var createdAt: Instant
        get() = get(6) as Instant
        set(value) {
            set(6, value)
        }

    public open var updatedAt: Instant
        get() = get(7) as Instant
        set(value) {
            set(7, value)
        }

    public open var lastHeartbeat: Instant
        get() = get(8) as Instant
        set(value) {
            set(8, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record3<String?, String?, String?> = super.key() as Record3<String?, String?, String?>

    /**
     * Create a detached, initialised ConnectedConsumersRecord
     */
    public constructor(
        consumerName: String,
        groupName: String,
        topic: String,
        assignedPartitions: Array<Int?>,
        status: String,
        version: Int,
        createdAt: Instant,
        updatedAt: Instant,
        lastHeartbeat: Instant,
    ) : this() {
        this.consumerName = consumerName
        this.groupName = groupName
        this.topic = topic
        this.assignedPartitions = assignedPartitions
        this.status = status
        this.version = version
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.lastHeartbeat = lastHeartbeat
        // Called only after every column has been assigned, so the flag adjustment sees the final
        // values.
        resetChangedOnNotNull()
    }
}
