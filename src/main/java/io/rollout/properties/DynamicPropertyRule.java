package io.rollout.properties;

import io.rollout.context.Context;

/**
 * Gives a value for a property that no custom property defines.
 */
public interface DynamicPropertyRule {
    Object invoke(String propName, Context context);
}
