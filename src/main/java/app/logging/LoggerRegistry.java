package app.logging;

import app.telemetry2.AppLogger;

/**
 * Holds the app's logger: Twist.onCreate sets it, and code that logs outside a component reads it
 * (null until the Application has started).
 */
public final class LoggerRegistry {
    public static volatile AppLogger logger;

    private LoggerRegistry() {
    }
}
