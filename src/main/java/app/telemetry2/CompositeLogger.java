/*
 * Fans every AppLogger call out to a fixed list of loggers, in constructor-argument order, and
 * also acts as a LoggerEngine by routing setAttribute to setCustomKey and log to logMessage.
 */
package app.telemetry2;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Composite {@link AppLogger} implementation that calls through to all of its
 * component logger implementations.
 */
public final class CompositeLogger implements AppLogger, com.melnolor.androist.logger.engine.LoggerEngine {
    public final List<AppLogger> loggers;

    public CompositeLogger(AppLogger... loggers) {
        // The varargs array is copied before wrapping, so later writes to the caller's array don't
        // change which loggers receive calls.
        this.loggers = CollectionsKt.listOf(Arrays.copyOf(loggers, loggers.length));
    }

    @Override
    public void logEvent(String category, Bundle params) {
        // There is no try/catch, so an exception from one logger ends the loop and later loggers
        // miss that call; the other three fan-outs work the same way.
        for (AppLogger logger : loggers) {
            logger.logEvent(category, params);
        }
    }

    @Override
    public void setUserId(String value) {
        for (AppLogger logger : loggers) {
            logger.setUserId(value);
        }
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        for (AppLogger logger : loggers) {
            logger.logMessage(priority, tag, message, throwable);
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        for (AppLogger logger : loggers) {
            logger.setCustomKey(key, value);
        }
    }

    // As the engine of com.melnolor.androist.logger.Logger (Twist sets Logger.engine to this composite).

    @Override
    public void setAttribute(String key, Object value) {
        setCustomKey(key, value);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        logMessage(priority, tag, message, throwable);
    }
}
