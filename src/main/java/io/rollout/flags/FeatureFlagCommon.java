/*
 * Declares the name every flag exposes, which impressions report.
 */
package io.rollout.flags;

public interface FeatureFlagCommon {
    String getName();
}
