/*
 * Declares unfreezing either every flag or one flag found by name.
 */
package io.rollout.flags;

public interface FlagFreezeManager {
    void unfreeze();

    void unfreezeFlagWithName(String name);
}
