package io.github.bralato.kueue

import io.github.bralato.kueue.jdbc.JdbcDataSourceKueueConnectionProvider
import io.github.bralato.kueue.log.impl.KueueLogImpl
import io.github.bralato.kueue.log.impl.poller.PersisterKueueConsumerMessagePoller
import io.github.bralato.kueue.persistence.jdbc.JdbcKueuePersister
import java.util.UUID
import org.postgresql.ds.PGSimpleDataSource

// The database that scripts/postgres.sh starts, unless KUEUE_JDBC_URL names another; each test
// works on topics and groups of its own.
val dataSource = PGSimpleDataSource().apply {
    // KUEUE_JDBC_URL, when set, replaces the local default URL.
    setUrl(System.getenv("KUEUE_JDBC_URL") ?: "jdbc:postgresql://localhost:5432/kueue?user=kueue&password=kueue")
}
/**
 * Shared by every test; the tests keep apart only through unique topic and group names.
 */
val connectionProvider = JdbcDataSourceKueueConnectionProvider(dataSource)
val persister = JdbcKueuePersister()
val poller = PersisterKueueConsumerMessagePoller(connectionProvider, persister)
val log = KueueLogImpl(connectionProvider, persister, poller)

/**
 * uniqueName("topic") gives "topic-" followed by the first 8 characters of a random UUID.
 */
fun uniqueName(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}"
