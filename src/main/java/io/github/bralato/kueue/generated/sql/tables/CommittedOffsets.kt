/*
 * Describes the public.committed_offsets table to jOOQ, with seven non-null columns, a primary
 * key, one index and three foreign keys to consumer_groups, topics and topic_partitions. Queries
 * start from the shared COMMITTED_OFFSETS instance. The as, rename and where overloads each build
 * a new instance through the constructors below, and none of them changes the table they are
 * called on. Each instance lazily builds and caches one join path per referenced table, rooted at
 * itself. The nested CommittedOffsetsPath subtype lets other tables reach this one through an
 * implicit join.
 */
package io.github.bralato.kueue.generated.sql.tables

import io.github.bralato.kueue.generated.sql.Public
import io.github.bralato.kueue.generated.sql.indexes.COMMITTED_OFFSETS_TOPIC_PARTITION_IDX
import io.github.bralato.kueue.generated.sql.keys.COMMITTED_OFFSETS_PKEY
import io.github.bralato.kueue.generated.sql.keys.COMMITTED_OFFSETS__COMMITTED_OFFSETS_GROUP_NAME_FKEY
import io.github.bralato.kueue.generated.sql.keys.COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.keys.COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_PARTITION_INDEX_FKEY
import io.github.bralato.kueue.generated.sql.tables.records.CommittedOffsetsRecord
import java.time.Instant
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
 * Every other constructor funnels into this one and passes null for any part it does not set. The
 * table gets an empty comment and plain-table options, and always sits in Public.PUBLIC.
 */
@Suppress("UNCHECKED_CAST")
open class CommittedOffsets(
    alias: Name,
    path: Table<out Record>?,
    childPath: ForeignKey<out Record, CommittedOffsetsRecord>?,
    parentPath: InverseForeignKey<out Record, CommittedOffsetsRecord>?,
    aliased: Table<CommittedOffsetsRecord>?,
    parameters: Array<Field<*>?>?,
    where: Condition?
) : TableImpl<CommittedOffsetsRecord>(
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
     * Built with the no-arg constructor, so it is named committed_offsets, is unaliased, and
     * reports PUBLIC from getSchema. The path constructor below passes it as the aliased table for
     * every implicit-join instance.
     */
    companion object {

        /**
         * The reference instance of <code>public.committed_offsets</code>
         */
        val COMMITTED_OFFSETS: CommittedOffsets = CommittedOffsets()
    }

    /**
     * The class holding records for this type
     */
    override fun getRecordType(): Class<CommittedOffsetsRecord> = CommittedOffsetsRecord::class.java

    /**
     * The column <code>public.committed_offsets.group_name</code>.
     */
    val GROUP_NAME: TableField<CommittedOffsetsRecord?, String?> = createField(
        DSL.name("group_name"),
        SQLDataType.CLOB.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.topic</code>.
     */
    val TOPIC: TableField<CommittedOffsetsRecord?, String?> = createField(
        DSL.name("topic"),
        SQLDataType.CLOB.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.partition_index</code>.
     */
    val PARTITION_INDEX: TableField<CommittedOffsetsRecord?, Int?> = createField(
        DSL.name("partition_index"),
        SQLDataType.INTEGER.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.partition_offset</code>.
     */
    val PARTITION_OFFSET: TableField<CommittedOffsetsRecord?, Int?> = createField(
        DSL.name("partition_offset"),
        SQLDataType.INTEGER.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.version</code>.
     */
    val VERSION: TableField<CommittedOffsetsRecord?, Int?> = createField(
        DSL.name("version"),
        SQLDataType.INTEGER.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.created_at</code>.
     */
    val CREATED_AT: TableField<CommittedOffsetsRecord?, Instant?> = createField(
        DSL.name("created_at"),
        SQLDataType.INSTANT.nullable(false),
        this,
        ""
    )

    /**
     * The column <code>public.committed_offsets.updated_at</code>.
     */
    val UPDATED_AT: TableField<CommittedOffsetsRecord?, Instant?> = createField(
        DSL.name("updated_at"),
        SQLDataType.INSTANT.nullable(false),
        this,
        ""
    )

    /**
     * Used by the as and rename overloads. A non-null aliased makes the new instance an alias of
     * that table. A null aliased makes it a plain table under the new name.
     */
    private constructor(alias: Name, aliased: Table<CommittedOffsetsRecord>?) : this(
        alias,
        null,
        null,
        null,
        aliased,
        null,
        null
    )

    private constructor(alias: Name, aliased: Table<CommittedOffsetsRecord>?, parameters: Array<Field<*>?>?) : this(
        alias,
        null,
        null,
        null,
        aliased,
        parameters,
        null
    )

    /**
     * Used by where(Condition). It keeps this table's qualified name and attaches the condition,
     * so the result is an inline derived table rather than a new name.
     */
    private constructor(alias: Name, aliased: Table<CommittedOffsetsRecord>?, where: Condition?) : this(
        alias,
        null,
        null,
        null,
        aliased,
        null,
        where
    )

    /**
     * Create an aliased <code>public.committed_offsets</code> table reference
     */
    constructor(alias: String) : this(DSL.name(alias))

    /**
     * Create an aliased <code>public.committed_offsets</code> table reference
     */
    constructor(alias: Name) : this(alias, null)

    /**
     * Create a <code>public.committed_offsets</code> table reference
     */
    constructor() : this(DSL.name("committed_offsets"), null)

    /**
     * Builds a table reached through a join. Internal.createPathAlias derives the alias name from
     * the path and the key. COMMITTED_OFFSETS is passed as the aliased table, so aliased() is true
     * and getSchema returns null for such instances.
     */
    constructor(
        path: Table<out Record>,
        childPath: ForeignKey<out Record, CommittedOffsetsRecord>?,
        parentPath: InverseForeignKey<out Record, CommittedOffsetsRecord>?
    ) : this(Internal.createPathAlias(path, childPath, parentPath), path, childPath, parentPath, COMMITTED_OFFSETS, null, null)

    /**
     * Also implements jOOQ's Path, so other tables' join-path methods can return this type. Its as
     * overloads return CommittedOffsetsPath rather than CommittedOffsets, so aliasing a path keeps
     * the path type.
     */
    open class CommittedOffsetsPath : CommittedOffsets, Path<CommittedOffsetsRecord> {
        constructor(
            path: Table<out Record>,
            childPath: ForeignKey<out Record, CommittedOffsetsRecord>?,
            parentPath: InverseForeignKey<out Record, CommittedOffsetsRecord>?
        ) : super(path, childPath, parentPath)

        // Reached only from the as overloads below, which pass the current path instance as the
        // aliased table.
        private constructor(alias: Name, aliased: Table<CommittedOffsetsRecord>?) : super(alias, aliased)

        override fun `as`(alias: String): CommittedOffsetsPath = CommittedOffsetsPath(DSL.name(alias), this)

        override fun `as`(alias: Name): CommittedOffsetsPath = CommittedOffsetsPath(alias, this)

        // Only the qualified name of the given table is used; its columns and keys play no part.
        override fun `as`(alias: Table<*>): CommittedOffsetsPath = CommittedOffsetsPath(alias.qualifiedName, this)
    }

    /**
     * An aliased copy, including a path instance or a result of as, returns null. The unaliased
     * reference instance and rename results return PUBLIC.
     */
    override fun getSchema(): Schema? = if (aliased()) null else Public.PUBLIC

    /**
     * The index object is defined in the indexes package. This list holds exactly that one entry.
     */
    override fun getIndexes(): List<Index> = listOf(COMMITTED_OFFSETS_TOPIC_PARTITION_IDX)

    override fun getPrimaryKey(): UniqueKey<CommittedOffsetsRecord> = COMMITTED_OFFSETS_PKEY

    /**
     * The three keys in this list match the three join-path methods below. Group name leads to
     * consumer_groups, topic leads to topics, and topic plus partition index leads to
     * topic_partitions.
     */
    override fun getReferences(): List<ForeignKey<CommittedOffsetsRecord, *>> = listOf(
        COMMITTED_OFFSETS__COMMITTED_OFFSETS_GROUP_NAME_FKEY,
        COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY,
        COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_PARTITION_INDEX_FKEY
    )

    /**
     * Cached per instance and filled on the first call to consumerGroups(). An alias or where-copy
     * therefore builds its own path instead of sharing this one.
     */
    private lateinit var _consumerGroups: ConsumerGroups.ConsumerGroupsPath

    /**
     * Get the implicit join path to the <code>public.consumer_groups</code>
     * table.
     */
    fun consumerGroups(): ConsumerGroups.ConsumerGroupsPath {
        // The isInitialized check on the backing-field reference avoids the
        // UninitializedPropertyAccessException that reading an unset lateinit property would
        // throw.
        if (!this::_consumerGroups.isInitialized)
            // Rooted at this instance, so a join starting from an aliased copy starts from that
            // alias. The parent path is null because the foreign key is traversed from this child
            // table toward its parent.
            _consumerGroups = ConsumerGroups.ConsumerGroupsPath(this, COMMITTED_OFFSETS__COMMITTED_OFFSETS_GROUP_NAME_FKEY, null)

        return _consumerGroups
    }

    /**
     * Forwards to the function, so property and call syntax return the same cached object.
     */
    val consumerGroups: ConsumerGroups.ConsumerGroupsPath
        get(): ConsumerGroups.ConsumerGroupsPath = consumerGroups()

    /**
     * Cached per instance and filled on the first call to topics(), the same way as the
     * consumer-groups path.
     */
    private lateinit var _topics: Topics.TopicsPath

    /**
     * Get the implicit join path to the <code>public.topics</code> table.
     */
    fun topics(): Topics.TopicsPath {
        if (!this::_topics.isInitialized)
            // Uses the topic foreign key alone, so the join is on topic only and ignores
            // partition_index.
            _topics = Topics.TopicsPath(this, COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY, null)

        return _topics
    }

    val topics: Topics.TopicsPath
        get(): Topics.TopicsPath = topics()

    /**
     * Cached per instance and filled on the first call to topicPartitions().
     */
    private lateinit var _topicPartitions: TopicPartitions.TopicPartitionsPath

    /**
     * Get the implicit join path to the <code>public.topic_partitions</code>
     * table.
     */
    fun topicPartitions(): TopicPartitions.TopicPartitionsPath {
        if (!this::_topicPartitions.isInitialized)
            // Uses the foreign key named after topic and partition index, the only one of the
            // three references that leads to topic_partitions.
            _topicPartitions = TopicPartitions.TopicPartitionsPath(
                this,
                COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_PARTITION_INDEX_FKEY,
                null
            )

        return _topicPartitions
    }

    /**
     * Forwards to topicPartitions(), so repeated property reads return the one cached path.
     */
    val topicPartitions: TopicPartitions.TopicPartitionsPath
        get(): TopicPartitions.TopicPartitionsPath = topicPartitions()
    /**
     * Passes this as the aliased table, so the result is an alias of the current instance and
     * getSchema returns null for it. Unlike rename, which passes null, this keeps the link to the
     * aliased table.
     */
    override fun `as`(alias: String): CommittedOffsets = CommittedOffsets(DSL.name(alias), this)

    override fun `as`(alias: Name): CommittedOffsets = CommittedOffsets(alias, this)

    /**
     * As with the path subtype, only the qualified name of the given table becomes the alias.
     */
    override fun `as`(alias: Table<*>): CommittedOffsets = CommittedOffsets(alias.qualifiedName, this)

    /**
     * Rename this table
     */
    override fun rename(name: String): CommittedOffsets = CommittedOffsets(DSL.name(name), null)

    /**
     * Rename this table
     */
    override fun rename(name: Name): CommittedOffsets = CommittedOffsets(name, null)

    /**
     * Rename this table
     */
    override fun rename(name: Table<*>): CommittedOffsets = CommittedOffsets(name.qualifiedName, null)

    /**
     * Create an inline derived table from this table
     */
    override fun where(condition: Condition?): CommittedOffsets = CommittedOffsets(qualifiedName, if (aliased()) this else null, condition)

    /**
     * Create an inline derived table from this table
     */
    override fun where(conditions: Collection<Condition>): CommittedOffsets = where(DSL.and(conditions))

    /**
     * Create an inline derived table from this table
     */
    override fun where(vararg conditions: Condition?): CommittedOffsets = where(DSL.and(*conditions))

    /**
     * Create an inline derived table from this table
     */
    override fun where(condition: Field<Boolean?>?): CommittedOffsets = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL override fun where(condition: SQL): CommittedOffsets = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL override fun where(condition: String): CommittedOffsets = where(DSL.condition(condition))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL override fun where(condition: String, vararg binds: Any?): CommittedOffsets = where(DSL.condition(condition, *binds))

    /**
     * Create an inline derived table from this table
     */
    @PlainSQL override fun where(condition: String, vararg parts: QueryPart): CommittedOffsets = where(DSL.condition(condition, *parts))

    /**
     * Create an inline derived table from this table
     */
    override fun whereExists(select: Select<*>): CommittedOffsets = where(DSL.exists(select))

    /**
     * Create an inline derived table from this table
     */
    override fun whereNotExists(select: Select<*>): CommittedOffsets = where(DSL.notExists(select))
}
