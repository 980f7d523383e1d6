/*
 * Static holder of the logger that SDK classes fetch through getLogger; setLogger replaces it for
 * all callers at once.
 */
package io.rollout.logging;

/**
 * Holds the SDK's logger; until one is set, messages are dropped.
 */
public final class Logging {
    /**
     * Volatile so that a logger set on one thread is seen by every other thread; the initial
     * methods do nothing, so early calls succeed.
     */
    private static volatile Logger logger = new Logger() {
        @Override public void debug(String message) {}
        @Override public void debug(String message, Throwable throwable) {}
        @Override public void error(String message) {}
        @Override public void error(String message, Throwable throwable) {}
        @Override public void warn(String message) {}
        @Override public void warn(String message, Throwable throwable) {}
    };

    private Logging() {}

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
