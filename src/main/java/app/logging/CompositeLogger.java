/*
 * Fans each log call out to a fixed array of loggers in array order, passing every argument
 * through unchanged.
 */
package app.logging;

import java.util.Map;
import java.util.Set;

/**
 * Forwards each log to all of the given loggers
 */
public final class CompositeLogger implements Logger {

    public final Logger[] loggers;

    public CompositeLogger(Logger... loggers) {
        this.loggers = loggers;
    }

    @Override
    public void log(
            int priority,
            String message,
            Throwable e,
            Map<String, ?> customData,
            Set<String> tags,
            Long loggedAt
    ) {
        // Nothing catches an exception here, so a logger that throws stops the loggers after it.
        for (Logger logger : loggers) {
            logger.log(priority, message, e, customData, tags, loggedAt);
        }
    }
}
