/*
 * Runnable that builds one usage metric from the captured timestamp through the collector, and
 * adds it to the collector's sample queue only when the result is non-null.
 */
package metrics;

import proto.UsageMetric;

import app.timing.Timestamp;

public final class QueueSampleTask implements Runnable {
    public final UsageMetricsCollector collector;
    public final Timestamp sample;

    public QueueSampleTask(UsageMetricsCollector collector, Timestamp sample) {
        this.collector = collector;
        this.sample = sample;
    }

    @Override
    public final void run() {
        UsageMetric metric = collector.buildMetrics(sample);
        if (metric != null) {
            collector.samples.add(metric);
        }
    }
}
