package io.rollout.analytics;

/**
 * One event queued for the analytics server.
 */
public interface AnalyticsEvent {
    String getType();
}
