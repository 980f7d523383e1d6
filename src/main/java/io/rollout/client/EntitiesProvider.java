package io.rollout.client;

import io.rollout.flags.RoxFlag;

/**
 * Makes the flag objects of this platform.
 */
public interface EntitiesProvider {
    RoxFlag createFlag(boolean defaultValue);
}
