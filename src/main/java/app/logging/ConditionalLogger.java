/*
 * Passes a log call to one wrapped logger only when a condition on the priority and throwable
 * returns true. The message, custom data, tags and timestamp play no part in the decision. When
 * the condition is false, the call is dropped silently.
 */
package app.logging;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

/**
 * Sends logs to a logger based on a given condition
 */
public final class ConditionalLogger implements Logger {

    @NonNull
    public final Logger logger;

    @NonNull
    public final Function2<Integer, Throwable, Boolean> condition;

    public ConditionalLogger(
            @NonNull Logger logger,
            @NonNull Function2<? super Integer, ? super Throwable, Boolean> condition
    ) {
        this.logger = logger;
        // The cast narrows the wildcard type so invoke can take an Integer and a Throwable; a
        // function declared on supertypes accepts these too.
        this.condition = (Function2<Integer, Throwable, Boolean>) condition;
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
        // The priority is boxed to an Integer, and a null Boolean from the condition would throw
        // on unboxing.
        if (condition.invoke(priority, e)) {
            logger.log(priority, message, e, customData, tags, loggedAt);
        }
    }
}
