/*
 * Describes the public.messages table to jOOQ: seven non-null columns holding an id, a topic, a
 * partition index and offset, a key, a message body and a creation instant. The shared MESSAGES
 * instance is the plain reference. The as, rename and where methods each build a new instance
 * through a private constructor, passing either this or null as the aliased table. Join paths work
 * in both directions: topics() builds and caches a path towards public.topics along the topic
 * foreign key, and MessagesPath lets another table reach this one as a path. Schema, indexes,
 * primary key and references all come from shared constants.
 */
package io.github.bralato.kueue.generated.sql.tables

import io.github.bralato.kueue.generated.sql.Public
import io.github.bralato.kueue.generated.sql.indexes.MESSAGES_TOPIC_IDX
import io.github.bralato.kueue.generated.sql.indexes.MESSAGES_TOPIC_PARTITION_INDEX
import io.github.bralato.kueue.generated.sql.keys.MESSAGES_PKEY
import io.github.bralato.kueue.generated.sql.keys.MESSAGES__MESSAGES_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.tables.Topics.TopicsPath
import io.github.bralato.kueue.generated.sql.tables.records.MessagesRecord
import java.time.Instant
import java.util.UUID
import org.jooq.Condition
import org.jooq.Field
import org.jooq.ForeignKey
import org.jooq.Index
import org.jooq.InverseForeignKey
import org.jooq.Name
import org.jooq.Path
import org.jooq.PlainSQL
import org.jooq.QueryPart
import org.jooq.Record
import org.jooq.SQL
import org.jooq.Schema
import org.jooq.Select
import org.jooq.Table
import org.jooq.TableField
import org.jooq.TableOptions
import org.jooq.UniqueKey
import org.jooq.impl.DSL
import org.jooq.impl.Internal
import org.jooq.impl.SQLDataType
import org.jooq.impl.TableImpl

/**
 * Silences unchecked-cast and unused warnings for the whole class, nested MessagesPath included.
 */
@Suppress(
    "UNCHECKED_CAST",
    "UNUSED",
)
/**
 * Every other constructor ends up here. The schema is fixed to Public.PUBLIC, the comment is empty
 * and the table options are those of a plain table, so callers only choose the alias, the path
 * links, the aliased table, the parameters and the filter.
 */
open class Messages(
    alias: Name,
    path: Table<out Record>?,
    childPath: ForeignKey<out Record, MessagesRecord>?,
    parentPath: InverseForeignKey<out Record, MessagesRecord>?,
    aliased: Table<MessagesRecord>?,
    parameters: Array<Field<*>>?,
    where: Condition?
): TableImpl<MessagesRecord>(
    alias,
    Public.PUBLIC,
    path,
    childPath,
    parentPath,
    aliased,
    parameters,
    DSL.comment(""),
    TableOptions.table(),
    where,
) {

    /**
     * The companion object is initialised when the class is loaded, so MESSAGES exists before any
     * path instance is built. The path constructor relies on this, because it passes MESSAGES as
     * its aliased table.
     */
    companion object {

        /**
         * The reference instance of <code>public.messages</code>
         */
        val MESSAGES: Messages = Messages()
    }

    /**
     * The class holding records for this type
     */
    override fun getRecordType(): Class<MessagesRecord> = MessagesRecord::class.java

    /**
     * The column <code>public.messages.id</code>.
     */
    val ID: TableField<MessagesRecord, UUID?> = createField(DSL.name("id"), SQLDataType.UUID.nullable(false), this, "")

    /**
     * The column <code>public.messages.topic</code>.
     */
    val TOPIC: TableField<MessagesRecord, String?> = createField(DSL.name("topic"), SQLDataType.CLOB.nullable(false), this, "")

    /**
     * The column <code>public.messages.partition_index</code>.
     */
    val PARTITION_INDEX: TableField<MessagesRecord, Int?> = createField(DSL.name("partition_index"), SQLDataType.INTEGER.nullable(false), this, "")

    /**
     * The column <code>public.messages.partition_offset</code>.
     */
    val PARTITION_OFFSET: TableField<MessagesRecord, Int?> = createField(DSL.name("partition_offset"), SQLDataType.INTEGER.nullable(false), this, "")

    /**
     * The column <code>public.messages.key</code>.
     */
    val KEY: TableField<MessagesRecord, String?> = createField(DSL.name("key"), SQLDataType.CLOB.nullable(false), this, "")

    /**
     * The column <code>public.messages.message</code>.
     */
    val MESSAGE: TableField<MessagesRecord, String?> = createField(DSL.name("message"), SQLDataType.CLOB.nullable(false), this, "")

    /**
     * The column <code>public.messages.created_at</code>.
     */
    val CREATED_AT: TableField<MessagesRecord, Instant?> = createField(DSL.name("created_at"), SQLDataType.INSTANT.nullable(false), this, "")

    /**
     * Used by the as overloads, which pass this, and by the rename overloads, which pass null. A
     * rename therefore gives a fresh table under the new name, while an alias stays tied to the
     * table it came from.
     */
    private constructor(alias: Name, aliased: Table<MessagesRecord>?): this(
        alias = alias,
        path = null,
        childPath = null,
        parentPath = null,
        aliased = aliased,
        parameters = null,
        where = null,
    )

    /**
     * Sets only the table parameters and leaves path, child path, parent path and filter unset.
     */
    private constructor(alias: Name, aliased: Table<MessagesRecord>?, parameters: Array<Field<*>>?): this(
        alias = alias,
        path = null,
        childPath = null,
        parentPath = null,
        aliased = aliased,
        parameters = parameters,
        where = null,
    )

    /**
     * Used by where: keeps the current qualified name and carries the given condition as the
     * table's filter.
     */
    private constructor(alias: Name, aliased: Table<MessagesRecord>?, where: Condition?): this(
        alias = alias,
        path = null,
        childPath = null,
        parentPath = null,
        aliased = aliased,
        parameters = null,
        where = where,
    )

    /**
     * Create an aliased <code>public.messages</code> table reference
     */
    constructor(alias: String): this(DSL.name(alias))

    /**
     * Create an aliased <code>public.messages</code> table reference
     */
    constructor(alias: Name): this(alias, null)

    /**
     * Create a <code>public.messages</code> table reference
     */
    constructor(): this(DSL.name("messages"), null)

    /**
     * Builds the table as the far end of a join. Internal.createPathAlias derives the alias from
     * the source table and whichever key is given. Passing MESSAGES as the aliased table makes the
     * instance count as aliased, so getSchema returns null for it.
     */
    constructor(
        path: Table<out Record>,
        childPath: ForeignKey<out Record, MessagesRecord>?,
        parentPath: InverseForeignKey<out Record, MessagesRecord>?,
    ): this(
        alias = Internal.createPathAlias(path, childPath, parentPath),
        path = path,
        childPath = childPath,
        parentPath = parentPath,
        aliased = MESSAGES,
        parameters = null,
        where = null,
    )

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    open class MessagesPath : Messages, Path<MessagesRecord> {
        // Forwards unchanged to the path constructor of Messages.
        constructor(
            path: Table<out Record>,
            childPath: ForeignKey<out Record, MessagesRecord>?,
            parentPath: InverseForeignKey<out Record, MessagesRecord>?,
        ): super(path, childPath, parentPath)

        // Takes a non-null aliased table; only the as overloads below call it, each passing this.
        private constructor(alias: Name, aliased: Table<MessagesRecord>): super(alias, aliased)

        // Returns MessagesPath rather than Messages, so an aliased path can still be used for
        // path-based joins.
        override fun `as`(alias: String): MessagesPath = MessagesPath(DSL.name(alias), this)

        override fun `as`(alias: Name): MessagesPath = MessagesPath(alias, this)

        // The alias is the full qualified name of the given table, so a schema-qualified table
        // yields a multi-part alias.
        override fun `as`(alias: Table<*>): MessagesPath = MessagesPath(alias.qualifiedName, this)
    }

    /**
     * Aliased instances, including path instances, report no schema. Only an unaliased table is
     * tied to public.
     */
    override fun getSchema(): Schema? = if (aliased()) null else Public.PUBLIC

    /**
     * Reports both indexes on the table in a fixed order.
     */
    override fun getIndexes(): List<Index> = listOf(MESSAGES_TOPIC_IDX, MESSAGES_TOPIC_PARTITION_INDEX)

    override fun getPrimaryKey(): UniqueKey<MessagesRecord> = MESSAGES_PKEY

    /**
     * The only outgoing reference is the topic foreign key, the same key that topics() follows.
     */
    override fun getReferences(): List<ForeignKey<MessagesRecord, *>> = listOf(MESSAGES__MESSAGES_TOPIC_FKEY)

    /**
     * Holds the path to topics per instance and is filled on first use, so each alias or path
     * instance gets its own join path.
     */
    private lateinit var _topics: TopicsPath

    /**
     * Get the implicit join path to the <code>public.topics</code> table.
     */
    fun topics(): TopicsPath {
        // On the first call the path is created; later calls return that same object, so repeated
        // use in a query refers to one join.
        if (!this::_topics.isInitialized)
            // Passes this table as the path source and the foreign key as the child path. The
            // parent path is null because the join follows the key from messages to topics.
            _topics = TopicsPath(this, MESSAGES__MESSAGES_TOPIC_FKEY, null)

        return _topics;
    }

    /**
     * Property form of topics(); it returns the same cached path.
     */
    val topics: TopicsPath
        get(): TopicsPath = topics()

    /**
     * Wraps the name with DSL.name and passes this as the aliased table. For example, as("m")
     * yields a table named m whose columns come from this table.
     */
    override fun `as`(alias: String): Messages = Messages(DSL.name(alias), this)

    override fun `as`(alias: Name): Messages = Messages(alias, this)

    override fun `as`(alias: Table<*>): Messages = Messages(alias.qualifiedName, this)

    /**
     * Rename this table
     */
    override fun rename(name: String): Messages = Messages(DSL.name(name), null)

    /**
     * Rename this table
     */
    override fun rename(name: Name): Messages = Messages(name, null)

    /**
     * Rename this table
     */
    override fun rename(name: Table<*>): Messages = Messages(name.qualifiedName, null)

    /**
     * Create an inline derived table from this table
     */
    override fun where(condition: Condition?): Messages = Messages(qualifiedName, if (aliased()) this else null, condition)

    /**
     * Create an inline derived table from this table
     */
    override fun where(conditions: Collection<Condition>): Messages = where(DSL.and(conditions))

    /**
     * Create an inline derived table from this table
     */
    override fun where(vararg conditions: Condition?): Messages = where(DSL.and(*conditions))

    /**
     * Create an inline derived table from this table
     */
    override fun where(condition: Field<Boolean?>?): Messages = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL
    override fun where(condition: SQL): Messages = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL
    override fun where(condition: String): Messages = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL
    override fun where(condition: String, vararg binds: Any?): Messages = where(DSL.condition(condition, *binds))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL
    override fun where(condition: String, vararg parts: QueryPart): Messages = where(DSL.condition(condition, *parts))

    /**
     * Create an inline derived table from this table
     */
    override fun whereExists(select: Select<*>): Messages = where(DSL.exists(select))

    /**
     * Create an inline derived table from this table
     */
    override fun whereNotExists(select: Select<*>): Messages = where(DSL.notExists(select))
}
