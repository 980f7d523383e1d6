/*
 * Groups one batch for sending: the sender base, the events removed in one flush step, and the
 * send time in epoch milliseconds. Analytics.flush builds it, and the report serializer reads it
 * through the getters.
 */
package io.rollout.analytics;

import java.util.List;

public class AnalyticsReport {
    private final AnalyticsReportBase base;
    private final List<AnalyticsEvent> events;
    private final long time;

    public AnalyticsReport(AnalyticsReportBase base, List<AnalyticsEvent> events, long time) {
        this.base = base;
        this.events = events;
        this.time = time;
    }

    public AnalyticsReportBase getBase() {
        return base;
    }

    public List<AnalyticsEvent> getEvents() {
        return events;
    }

    public long getTime() {
        return time;
    }
}
