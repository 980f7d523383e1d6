/*
 * Serializes access to a shared byte-array queue and turns removed entries back into records. add,
 * remove and size each run under one lock, and remove decodes each removed byte array with a
 * serializer the caller supplies.
 */
package io.rollout.analytics.queue;

import io.rollout.analytics.serialization.Serializer;
import io.rollout.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SynchronizedQueue<T> {
    private final Queue queue;
    private final Object lock;
    private Logger logger;

    public SynchronizedQueue(Queue queue, Logger logger) {
        this.queue = queue;
        // The lock is the instance itself, so outside code that synchronizes on this object shuts
        // out add, remove and size.
        this.lock = this;
        this.logger = logger;
    }

    public void add(byte[] data) {
        synchronized (lock) {
            queue.add(data);
        }
    }

    public List<T> remove(Serializer<T> serializer, int count) {
        synchronized (lock) {
            List<T> recordList = new ArrayList<>();
            // Clamps the request to what is stored: with 3 entries and count 5, only 3 are
            // removed. Calling size() re-enters the same lock, which Java monitors allow.
            count = (size() < count ? size() : count);
            List<byte[]> dataList = queue.remove(count);

            for (int i = 0; i < dataList.size(); i++) {
                byte[] data = dataList.get(i);
                try {
                    T record = serializer.fromJson(data);
                    recordList.add(record);
                } catch (JSONException e) {
                    logger.error("Failed to parse event from queue", e);
                }
            }

            return recordList;
        }
    }

    public int size() {
        synchronized (lock) {
            return queue.size();
        }
    }
}
