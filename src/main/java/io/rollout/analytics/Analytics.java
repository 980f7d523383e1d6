/*
 * Collects analytics events as serialized bytes and sends them in batches as JSON reports.
 * addEvent serializes each event before queuing it, so an event that cannot be serialized is
 * logged and dropped. flush repeatedly removes up to REPORT_SIZE events, wraps them with the
 * shared report base and the current time, and POSTs the report. A batch leaves the queue before
 * it is sent, so a failed send loses that batch.
 */
package io.rollout.analytics;

import io.rollout.analytics.queue.MemoryQueue;
import io.rollout.analytics.queue.QueueWithLimit;
import io.rollout.analytics.queue.SynchronizedQueue;
import io.rollout.analytics.serialization.AnalyticsEventJsonSerializer;
import io.rollout.analytics.serialization.AnalyticsReportJsonSerializer;
import io.rollout.logging.Logging;
import java.net.URL;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Queues impression events (at most 1000) and sends them in reports of up to 100 to the analytics
 * server.
 */
public class Analytics {
    private static final int QUEUE_LIMIT = 1000;
    private static final int REPORT_SIZE = 100;

    private final AnalyticsEventJsonSerializer eventSerializer = new AnalyticsEventJsonSerializer();
    private final AnalyticsReportJsonSerializer reportSerializer = new AnalyticsReportJsonSerializer(eventSerializer);
    /**
     * Holds serialized bytes, not event objects; flush turns them back into events through
     * eventSerializer.
     */
    private final SynchronizedQueue<AnalyticsEvent> queue =
            new SynchronizedQueue<>(new QueueWithLimit(new MemoryQueue(), QUEUE_LIMIT), Logging.getLogger());
    private final AnalyticsReportBase base;
    private final URL analyticsURL;
    private final OkHttpClient httpClient;

    public Analytics(AnalyticsReportBase base, URL analyticsURL, OkHttpClient httpClient) {
        this.base = base;
        this.analyticsURL = analyticsURL;
        this.httpClient = httpClient;
    }

    public void addEvent(AnalyticsEvent event) {
        try {
            queue.add(eventSerializer.toBytes(event));
        } catch (org.json.JSONException e) {
            Logging.getLogger().error("Failed to queue analytics event", e);
        }
    }

    public int size() {
        return queue.size();
    }

    /**
     * Sends the queued events; events of a report that fails are dropped.
     */
    public void flush() {
        while (queue.size() > 0) {
            List<AnalyticsEvent> events = queue.remove(eventSerializer, REPORT_SIZE);
            // Ends the loop if a removal yields no events while size() was still positive, so
            // flush cannot spin.
            if (events.isEmpty()) {
                return;
            }
            String json = reportSerializer.toJson(new AnalyticsReport(base, events, System.currentTimeMillis()));
            Request request = new Request.Builder().url(analyticsURL.toString() + "/impression/" + base.getRolloutKey())
                    .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
            // try-with-resources closes the response on every path, including an unsuccessful
            // status.
            try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Logging.getLogger().debug("Failed to send analytics: " + response.code());
                }
            } catch (java.io.IOException e) {
                Logging.getLogger().debug("Failed to send analytics", e);
            }
        }
    }
}
