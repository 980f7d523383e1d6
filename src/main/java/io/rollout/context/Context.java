package io.rollout.context;

/**
 * Values by key that flag conditions may read; null for an unknown key.
 */
public interface Context {
    Object get(String key);
}
