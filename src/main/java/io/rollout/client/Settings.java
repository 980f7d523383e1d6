package io.rollout.client;

/**
 * Settings the core reads: the environment, keys and cache path, plus switches that turn off
 * caching, periodic fetch, analytics and state sending.
 */
public interface Settings {
    IEnvironment getRolloutEnvironment();

    String getRoxKey();

    String getWritableCachePath();

    void setRolloutEnvironment(IEnvironment environment);

    boolean isCachingDisabled();

    boolean isStateSenderCachingDisabled();

    boolean shouldNotPerformPeriodicFetch();

    boolean shouldNotSendAnalytics();

    boolean shouldNotSendState();
}
