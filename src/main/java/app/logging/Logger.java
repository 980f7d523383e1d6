/*
 * Declares the single log call that CompositeLogger and ConditionalLogger implement and pass on
 * unchanged.
 */
package app.logging;

import java.util.Map;
import java.util.Set;

public interface Logger {
    void log(
            int priority,
            String message,
            Throwable e,
            Map<String, ?> customData,
            Set<String> tags,
            Long loggedAt
    );
}
