package com.valsafen.android.internal.reflection;

/**
 * Exception thrown when a reflection operation fails.
 * <p>
 * This exception is used by {@link ReflectionUtils} to report failures that occur
 * during reflective access to classes, methods or fields.
 *
 */
public class ReflectionException extends Exception {

    /**
     * Creates a new {@code ReflectionException} with the specified detail message.
     *
     * @param message the description of the reflection failure
     */
    public ReflectionException(String message) {
        // The message should describe which reflective lookup failed.
        super(message);
    }

    /**
     * Creates a new {@code ReflectionException} with the specified detail message and cause.
     *
     * @param message the description of the reflection failure
     * @param cause   the original exception that caused this failure
     */
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new {@code ReflectionException} wrapping another throwable.
     *
     * @param cause the original throwable to wrap
     */
    public ReflectionException(Throwable cause) {
        // The message is taken from the wrapped cause.
        super(cause);
    }

}
