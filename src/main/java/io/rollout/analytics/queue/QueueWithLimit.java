/*
 * Wraps another queue and caps its size by dropping one stored entry before an add whenever the
 * wrapped queue already holds exactly limit entries. Iteration, removal and size pass straight
 * through.
 */
package io.rollout.analytics.queue;

import java.util.Iterator;
import java.util.List;

/**
 * Decorator for Queue.
 * Adds maximum size limit
 */
public class QueueWithLimit implements Queue {
    private Queue queue;
    private int limit;

    public QueueWithLimit(Queue queue, int limit) {
        this.queue = queue;
        this.limit = limit;
    }

    @Override
    public void add(byte[] data) {
        // Only the case size == limit triggers a removal. With limit 3 and three stored entries,
        // adding a fourth removes one first, leaving three.
        if (queue.size() == limit) {
            queue.remove(1);
        }
        queue.add(data);
    }

    @Override
    public Iterator<byte[]> iterator() {
        return queue.iterator();
    }

    @Override
    public List remove(int count) {
        return queue.remove(count);
    }

    @Override
    public int size() {
        return queue.size();
    }
}
