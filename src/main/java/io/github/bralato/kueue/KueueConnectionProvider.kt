/*
 * Creates connection wrappers, wraps existing raw connections, and closes wrappers of type KC.
 */
package io.github.bralato.kueue

public interface KueueConnectionProvider<C, KC : KueueConnection<C>> {
    public suspend fun create(): KC
    public suspend fun wrap(connection: C): KC
    public suspend fun close(connection: KC)
}
