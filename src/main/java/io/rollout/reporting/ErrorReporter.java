package io.rollout.reporting;

import io.rollout.logging.Logging;

/**
 * Reports SDK errors; here they go to the SDK's log.
 */
public class ErrorReporter {
    public void report(String message, Throwable error) {
        Logging.getLogger().error(message, error);
    }
}
