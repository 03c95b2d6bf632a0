package io.github.bralato.kueue

/**
 * Connection wrapper used by kueue
 */
public interface KueueConnection<C> {
    public val isClosed: Boolean

    /**
     * Each acquire is expected to be paired with one release.
     */
    public suspend fun acquire(): C
    public suspend fun release()
}
