/*
 * Finds one partition of a topic by its index and returns it as a model, or null if absent. The
 * two conditions passed to where are combined with AND.
 */
package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.generated.sql.tables.references.TOPIC_PARTITIONS
import io.github.bralato.kueue.persistence.KueueTopicPartitionModel
import org.jooq.DSLContext

fun DSLContext.findTopicPartition(topic: String, partitionIndex: Int): KueueTopicPartitionModel? = selectFrom(TOPIC_PARTITIONS)
    .where(
        TOPIC_PARTITIONS.TOPIC.eq(topic),
        TOPIC_PARTITIONS.PARTITION_INDEX.eq(partitionIndex)
    )
    .fetchOne()
    ?.toModel()
