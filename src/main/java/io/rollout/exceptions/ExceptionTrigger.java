package io.rollout.exceptions;

/**
 * Which user callback threw.
 */
public enum ExceptionTrigger {
    ConfigurationFetchedHandler,
    ImpressionHandler,
    DynamicPropertiesRule
}
