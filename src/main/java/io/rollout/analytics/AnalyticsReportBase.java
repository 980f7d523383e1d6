/*
 * Holds the sender details attached to every analytics report, filled in through the nested
 * Builder. Each with- method stores one value and returns the same builder so calls chain. build
 * passes the four values to the constructor as they stand, so any value that was not set stays
 * null.
 */
package io.rollout.analytics;

/**
 * What every analytics report says about the sender.
 */
public class AnalyticsReportBase {
    private final String analyticsVersion;
    private final String sdkVersion;
    private final String platform;
    /**
     * Analytics appends this to the request path after /impression/, so a null key puts the
     * literal text null there.
     */
    private final String rolloutKey;

    public AnalyticsReportBase(String analyticsVersion, String sdkVersion, String platform, String rolloutKey) {
        this.analyticsVersion = analyticsVersion;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.rolloutKey = rolloutKey;
    }

    public String getAnalyticsVersion() {
        return analyticsVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRolloutKey() {
        return rolloutKey;
    }

    public static class Builder {
        private String analyticsVersion;
        private String sdkVersion;
        private String platform;
        private String rolloutKey;

        public Builder withVersion(String analyticsVersion) {
            this.analyticsVersion = analyticsVersion;
            return this;
        }

        public Builder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder withRolloutKey(String rolloutKey) {
            this.rolloutKey = rolloutKey;
            return this;
        }

        /**
         * Setters may be called in any order or repeatedly; the last value wins.
         */
        public AnalyticsReportBase build() {
            return new AnalyticsReportBase(analyticsVersion, sdkVersion, platform, rolloutKey);
        }
    }
}
