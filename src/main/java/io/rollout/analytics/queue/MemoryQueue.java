/*
 * Keeps serialized events in a linked list, adding at the tail and removing from the head so the
 * oldest leave first.
 */
package io.rollout.analytics.queue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MemoryQueue implements Queue {
    private final LinkedList<byte[]> items = new LinkedList<>();

    @Override
    public void add(byte[] data) {
        items.add(data);
    }

    @Override
    public Iterator<byte[]> iterator() {
        // Iterates a copy of the list, so adding items during iteration does not disturb it.
        return new ArrayList<>(items).iterator();
    }

    @Override
    public List<byte[]> remove(int count) {
        List<byte[]> removed = new ArrayList<>();
        // A count of zero or less returns an empty list; a count above size() returns everything.
        while (count-- > 0 && !items.isEmpty()) {
            removed.add(items.removeFirst());
        }
        return removed;
    }

    @Override
    public int size() {
        return items.size();
    }
}
