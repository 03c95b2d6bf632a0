/*
 * Holds one row of the messages table as an updatable jOOQ record identified by a UUID primary
 * key. Each property reads or writes one of seven column positions through the record's untyped
 * get and set. The public constructor fills them all and then adjusts the changed flags. Unlike
 * the other records here, it carries no version or update time, only a creation time.
 */
package io.github.bralato.kueue.generated.sql.tables.records

import io.github.bralato.kueue.generated.sql.tables.Messages
import java.time.Instant
import java.util.UUID
import org.jooq.Record1
import org.jooq.impl.UpdatableRecordImpl

@Suppress("UNCHECKED_CAST")
public open class MessagesRecord private constructor() : UpdatableRecordImpl<MessagesRecord>(Messages.MESSAGES) {

    public open var id: UUID
        get() = get(0) as UUID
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

    /**
     * This column property is separate from the key() function below, which returns the primary
     * key as a Record1<UUID?>, not this string.
     */
    public open var key: String
        get() = get(4) as String
        set(value) {
            set(4, value)
        }

    public open var message: String
        get() = get(5) as String
        set(value) {
            set(5, value)
        }

    public open var createdAt: Instant
        get() = get(6) as Instant
        set(value) {
            set(6, value)
        }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------
    override fun key(): Record1<UUID?> = super.key() as Record1<UUID?>

    /**
     * Create a detached, initialised MessagesRecord
     */
    public constructor(
        id: UUID,
        topic: String,
        partitionIndex: Int,
        partitionOffset: Int,
        key: String,
        message: String,
        createdAt: Instant,
    ) : this() {
        this.id = id
        this.topic = topic
        this.partitionIndex = partitionIndex
        this.partitionOffset = partitionOffset
        this.key = key
        this.message = message
        this.createdAt = createdAt
        resetChangedOnNotNull()
    }
}
