/*
 * Carries one flag read for the analytics queue: when it happened, the flag name, the value read
 * and the device's distinct id. ImpressionNotifierImpl fills it through the nested Builder, and
 * getType marks it as an impression.
 */
package io.rollout.analytics;

/**
 * A flag value that the app read, as sent to the analytics server.
 */
public class ImpressionEvent implements AnalyticsEvent {
    private final long time;
    private final String flag;
    private final String value;
    private final String distinctId;

    public ImpressionEvent(long time, String flag, String value, String distinctId) {
        this.time = time;
        this.flag = flag;
        this.value = value;
        this.distinctId = distinctId;
    }

    public long getTime() {
        return time;
    }

    public String getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }

    public String getDistinctId() {
        return distinctId;
    }

    @Override
    public String getType() {
        // Returns a fixed type string for every instance, regardless of field values.
        return "IMPRESSION";
    }

    public static class Builder {
        /**
         * Stays 0 if withTime is never called; the String fields stay null.
         */
        private long time;
        private String flag;
        private String value;
        private String distinctId;

        public Builder withTime(long time) {
            this.time = time;
            return this;
        }

        public Builder withFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        public Builder withDistinctId(String distinctId) {
            this.distinctId = distinctId;
            return this;
        }

        /**
         * build applies no checks, so an incomplete builder still yields an event.
         */
        public ImpressionEvent build() {
            return new ImpressionEvent(time, flag, value, distinctId);
        }
    }
}
