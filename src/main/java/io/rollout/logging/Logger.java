/*
 * Declares debug, error and warn logging, each with and without a throwable; Logging holds the
 * logger in use.
 */
package io.rollout.logging;

/**
 * Where the SDK writes its messages.
 */
public interface Logger {
    void debug(String message);

    void debug(String message, Throwable throwable);

    void error(String message);

    void error(String message, Throwable throwable);

    void warn(String message);

    void warn(String message, Throwable throwable);
}
