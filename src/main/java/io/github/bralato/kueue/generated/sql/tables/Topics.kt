/*
 * Maps the public topics table into a typed jOOQ table object that has three non-null columns, a
 * primary key and lazily built join paths to the tables whose foreign keys reference a topic.
 * Queries start from the shared TOPICS instance or from an alias of it. Every alias, rename or
 * where call returns a new Topics through the private constructors and never changes the receiver.
 * Join paths are cached per instance, so each alias gets its own path objects rooted at that
 * alias.
 */
package io.github.bralato.kueue.generated.sql.tables

import io.github.bralato.kueue.generated.sql.Public
import io.github.bralato.kueue.generated.sql.keys.COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.keys.CONNECTED_CONSUMERS__CONNECTED_CONSUMERS_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.keys.CONSUMER_GROUP_LEADER_LOCKS__CONSUMER_GROUP_LEADER_LOCKS_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.keys.MESSAGES__MESSAGES_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.keys.TOPICS_PKEY
import io.github.bralato.kueue.generated.sql.keys.TOPIC_PARTITIONS__TOPIC_PARTITIONS_TOPIC_FKEY
import io.github.bralato.kueue.generated.sql.tables.CommittedOffsets.CommittedOffsetsPath
import io.github.bralato.kueue.generated.sql.tables.ConnectedConsumers.ConnectedConsumersPath
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroupLeaderLocks.ConsumerGroupLeaderLocksPath
import io.github.bralato.kueue.generated.sql.tables.ConsumerGroups.ConsumerGroupsPath
import io.github.bralato.kueue.generated.sql.tables.Messages.MessagesPath
import io.github.bralato.kueue.generated.sql.tables.TopicPartitions.TopicPartitionsPath
import io.github.bralato.kueue.generated.sql.tables.records.TopicsRecord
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
 * All constructors end in this primary constructor, which fixes the schema to public, the comment
 * to empty and the table kind to an ordinary table; any argument left null means that feature is
 * unused.
 */
@Suppress("UNCHECKED_CAST")
open class Topics(
    alias: Name,
    path: Table<out Record>?,
    childPath: ForeignKey<out Record, TopicsRecord>?,
    parentPath: InverseForeignKey<out Record, TopicsRecord>?,
    aliased: Table<TopicsRecord>?,
    parameters: Array<Field<*>?>?,
    where: Condition?,
) : TableImpl<TopicsRecord>(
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
     * Code that has no need for an alias should use TOPICS rather than build new instances,
     * because path-built and aliased instances point back to it.
     */
    companion object {

        /**
         * The reference instance of <code>topics</code>
         */
        val TOPICS: Topics = Topics()
    }

    /**
     * The class holding records for this type
     */
    override fun getRecordType(): Class<TopicsRecord> = TopicsRecord::class.java

    /**
     * The column <code>topics.name</code>.
     */
    val NAME: TableField<TopicsRecord, String?> = createField(DSL.name("name"), SQLDataType.CLOB.nullable(false), this, "")

    /**
     * The column <code>topics.partitions</code>.
     */
    val PARTITIONS: TableField<TopicsRecord, Int?> = createField(DSL.name("partitions"), SQLDataType.INTEGER.nullable(false), this, "")

    /**
     * The column <code>topics.created_at</code>.
     */
    val CREATED_AT: TableField<TopicsRecord, Instant?> = createField(DSL.name("created_at"), SQLDataType.INSTANT.nullable(false), this, "")

    /**
     * These private constructors fill the path and key slots with null, so instances built through
     * them have no implicit join origin.
     */
    private constructor(alias: Name, aliased: Table<TopicsRecord>?) : this(alias, null, null, null, aliased, null, null)
    /**
     * Takes table parameters but no filter condition.
     */
    private constructor(alias: Name, aliased: Table<TopicsRecord>?, parameters: Array<Field<*>?>?) : this(alias, null, null, null, aliased, parameters, null)
    /**
     * Used by where(), which keeps the current name and adds only a filter.
     */
    private constructor(alias: Name, aliased: Table<TopicsRecord>?, where: Condition?) : this(alias, null, null, null, aliased, null, where)

    /**
     * Create an aliased <code>topics</code> table reference
     */
    constructor(alias: String) : this(DSL.name(alias))

    /**
     * Create an aliased <code>topics</code> table reference
     */
    constructor(alias: Name) : this(alias, null)

    /**
     * Create a <code>topics</code> table reference
     */
    constructor() : this(DSL.name("topics"), null)

    /**
     * Builds the alias from the source table and key through Internal.createPathAlias and points
     * aliased at TOPICS, so the column set is the one from the reference instance; exactly one of
     * childPath or parentPath is expected to be set.
     */
    constructor(path: Table<out Record?>, childPath: ForeignKey<out Record?, TopicsRecord>?, parentPath: InverseForeignKey<out Record?, TopicsRecord>?) : this(Internal.createPathAlias(path, childPath, parentPath), path, childPath, parentPath, TOPICS, null, null)

    /**
     * Lets a topics join path act as both a table and a jOOQ Path, so further implicit joins can
     * be chained from it.
     */
    open class TopicsPath : Topics, Path<TopicsRecord> {
        // Matches the public path constructor of Topics, which is how other tables' path accessors
        // reach topics.
        constructor(path: Table<out Record>, childPath: ForeignKey<out Record, TopicsRecord>?, parentPath: InverseForeignKey<out Record, TopicsRecord>?) : super(path, childPath, parentPath)
        // Used only by the as() overrides below.
        private constructor(alias: Name, aliased: Table<TopicsRecord>?): super(alias, aliased)
        // Each as() override returns a TopicsPath rather than a plain Topics, so an aliased path
        // keeps its Path type.
        override fun `as`(alias: String): TopicsPath = TopicsPath(DSL.name(alias), this)
        override fun `as`(alias: Name): TopicsPath = TopicsPath(alias, this)
        // Only the qualified name of the given table is used, so a table with the name public.t
        // gives an alias of that full name.
        override fun `as`(alias: Table<*>): TopicsPath = TopicsPath(alias.qualifiedName, this)
    }

    /**
     * Returns null for an aliased instance, so it carries no schema; otherwise it reports public.
     */
    override fun getSchema(): Schema? = if (aliased()) null else Public.PUBLIC
    /**
     * Topics has no index besides its primary key.
     */
    override fun getIndexes(): List<Index> = emptyList()
    /**
     * TOPICS_PKEY is the shared key object from the keys file, so every alias reports the same
     * primary key.
     */
    override fun getPrimaryKey(): UniqueKey<TopicsRecord> = TOPICS_PKEY

    /**
     * Holds the cached path; the lateinit value stays unset until committedOffsets() runs for the
     * first time on this instance.
     */
    private lateinit var _committedOffsets: CommittedOffsetsPath

    /**
     * Get the implicit to-many join path to the <code>public.committed_offsets</code>
     * table
     */
    fun committedOffsets(): CommittedOffsetsPath {
        if (!this::_committedOffsets.isInitialized)
            // Uses this instance as the root and the inverse of the child table's topic foreign
            // key, giving a one-topic-to-many-rows direction; on an alias such as Topics("t") the
            // path joins from t.
            _committedOffsets = CommittedOffsetsPath(this, null, COMMITTED_OFFSETS__COMMITTED_OFFSETS_TOPIC_FKEY.inverseKey)

        return _committedOffsets
    }

    /**
     * Property form for Kotlin callers; it shares the same cache as the function.
     */
    val committedOffsets: CommittedOffsetsPath get() = committedOffsets()

    /**
     * Cached like the other path fields, built on first access.
     */
    private lateinit var _connectedConsumers: ConnectedConsumersPath

    /**
     * Get the implicit to-many join path to the
     * <code>public.connected_consumers</code> table
     */
    fun connectedConsumers(): ConnectedConsumersPath {
        if (!this::_connectedConsumers.isInitialized)
            // Follows the connected_consumers topic foreign key in reverse, from the topic to its
            // consumer rows.
            _connectedConsumers = ConnectedConsumersPath(this, null, CONNECTED_CONSUMERS__CONNECTED_CONSUMERS_TOPIC_FKEY.inverseKey)

        return _connectedConsumers
    }

    val connectedConsumers: ConnectedConsumersPath get() = connectedConsumers()

    /**
     * Cached per instance; it also serves as the first hop of consumerGroups.
     */
    private lateinit var _consumerGroupLeaderLocks: ConsumerGroupLeaderLocksPath

    /**
     * Get the implicit to-many join path to the
     * <code>public.consumer_group_leader_locks</code> table
     */
    fun consumerGroupLeaderLocks(): ConsumerGroupLeaderLocksPath {
        if (!this::_consumerGroupLeaderLocks.isInitialized)
            // Follows the leader-lock table's topic foreign key in reverse.
            _consumerGroupLeaderLocks = ConsumerGroupLeaderLocksPath(this, null, CONSUMER_GROUP_LEADER_LOCKS__CONSUMER_GROUP_LEADER_LOCKS_TOPIC_FKEY.inverseKey)

        return _consumerGroupLeaderLocks
    }

    val consumerGroupLeaderLocks: ConsumerGroupLeaderLocksPath get() = consumerGroupLeaderLocks()

    /**
     * Cached per instance, like the other path fields.
     */
    private lateinit var _messages: MessagesPath

    /**
     * Get the implicit to-many join path to the <code>public.messages</code> table
     */
    fun messages(): MessagesPath {
        if (!this::_messages.isInitialized)
            // Follows the messages topic foreign key in reverse, so one topic joins to many
            // message rows.
            _messages = MessagesPath(this, null, MESSAGES__MESSAGES_TOPIC_FKEY.inverseKey)

        return _messages
    }

    val messages: MessagesPath get() = messages()

    /**
     * Cached per instance, like the other path fields.
     */
    private lateinit var _topicPartitions: TopicPartitionsPath

    /**
     * Get the implicit to-many join path to the
     * <code>public.topic_partitions</code> table
     */
    fun topicPartitions(): TopicPartitionsPath {
        if (!this::_topicPartitions.isInitialized)
            // Follows the topic_partitions topic foreign key in reverse.
            _topicPartitions = TopicPartitionsPath(this, null, TOPIC_PARTITIONS__TOPIC_PARTITIONS_TOPIC_FKEY.inverseKey)

        return _topicPartitions
    }

    val topicPartitions: TopicPartitionsPath get() = topicPartitions()

    /**
     * Get the implicit many-to-many join path to the
     * <code>public.consumer_groups</code> table
     */
    val consumerGroups: ConsumerGroupsPath get() = consumerGroupLeaderLocks().consumerGroups()
    /**
     * The as() overloads pass this as aliased, so the new object refers to this table under
     * another name.
     */
    override fun `as`(alias: String): Topics = Topics(DSL.name(alias), this)
    override fun `as`(alias: Name): Topics = Topics(alias, this)
    override fun `as`(alias: Table<*>): Topics = Topics(alias.qualifiedName, this)
    /**
     * The rename() overloads pass null for aliased, giving a table object with a new name that is
     * not an alias of this one.
     */
    override fun rename(name: String): Topics = Topics(DSL.name(name), null)
    override fun rename(name: Name): Topics = Topics(name, null)
    override fun rename(name: Table<*>): Topics = Topics(name.qualifiedName, null)
    /**
     * Keeps the qualified name and, only when this is already an alias, keeps the aliased
     * reference; the given condition becomes the filter of the returned instance.
     */
    override fun where(condition: Condition?): Topics = Topics(qualifiedName, if (aliased()) this else null, condition)
    /**
     * All the where overloads below turn their input into one Condition and hand it to
     * where(Condition); collections and varargs are joined with AND.
     */
    override fun where(conditions: Collection<Condition>): Topics = where(DSL.and(conditions))
    override fun where(vararg conditions: Condition): Topics = where(DSL.and(*conditions))
    override fun where(condition: Field<Boolean?>?): Topics = where(DSL.condition(condition))
    /**
     * The plain-SQL forms pass the text straight to DSL.condition, with binds or query parts
     * filled into its placeholders.
     */
    @PlainSQL override fun where(condition: SQL): Topics = where(DSL.condition(condition))
    @PlainSQL override fun where(condition: String): Topics = where(DSL.condition(condition))
    @PlainSQL override fun where(condition: String, vararg binds: Any?): Topics = where(DSL.condition(condition, *binds))
    @PlainSQL override fun where(condition: String, vararg parts: QueryPart?): Topics = where(DSL.condition(condition, *parts))
    /**
     * The filter keeps only rows for which the given subquery returns at least one row.
     */
    override fun whereExists(select: Select<*>): Topics = where(DSL.exists(select))
    /**
     * This form keeps only rows for which the subquery returns no rows.
     */
    override fun whereNotExists(select: Select<*>): Topics = where(DSL.notExists(select))
}
