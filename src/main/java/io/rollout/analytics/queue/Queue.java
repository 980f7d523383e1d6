package io.rollout.analytics.queue;

import java.util.Iterator;
import java.util.List;

/**
 * Serialized events in arrival order; remove takes the oldest.
 */
public interface Queue extends Iterable<byte[]> {
    void add(byte[] data);

    @Override
    Iterator<byte[]> iterator();

    List<byte[]> remove(int count);

    int size();
}
