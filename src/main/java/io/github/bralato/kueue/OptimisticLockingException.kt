package io.github.bralato.kueue

/**
 * Exception that is thrown when the optimistic locking failed
 */
public class OptimisticLockingException(message: String) : Exception(message)
