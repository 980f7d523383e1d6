package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Performance Monitoring's custom trace (firebase-perf is not served): times
 * itself between start and stop and keeps its metrics and attributes; nothing is uploaded.
 */
public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private long startNanos = -1;
    private long durationNanos = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        if (startNanos < 0) startNanos = System.nanoTime();
    }

    public void stop() {
        if (startNanos >= 0 && durationNanos < 0) durationNanos = System.nanoTime() - startNanos;
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
