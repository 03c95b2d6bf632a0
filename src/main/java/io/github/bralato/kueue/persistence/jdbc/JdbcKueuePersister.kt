package io.github.bralato.kueue.persistence.jdbc

import io.github.bralato.kueue.common.withVirtualThreadDispatcher
import java.sql.Connection
import org.jooq.DSLContext
import org.jooq.SQLDialect
import org.jooq.impl.DSL

/**
 * Runs the block on a virtual thread, so blocking JDBC calls made through the returned jOOQ
 * context stay off the caller's dispatcher.
 */
internal suspend fun <T> Connection.dsl(block: suspend (DSLContext) -> T): T =
    withVirtualThreadDispatcher {
        block(DSL.using(this@dsl, SQLDialect.POSTGRES))
    }
