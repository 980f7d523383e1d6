package io.rollout.events;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events with listeners; publish calls each listener of the event, in the order they were
 * added, on the publishing thread.
 */
public class Pubsub<T> {

    public interface Listener<T> {
        void onEventReceived(String eventName, T data);
    }

    private final ConcurrentMap<String, List<Listener<T>>> listeners = new ConcurrentHashMap<>();

    public void addListener(String eventName, Listener<T> listener) {
        listeners.putIfAbsent(eventName, new CopyOnWriteArrayList<Listener<T>>());
        listeners.get(eventName).add(listener);
    }

    public void publish(String eventName, T data) {
        List<Listener<T>> list = listeners.get(eventName);
        if (list != null) {
            for (Listener<T> listener : list) {
                listener.onEventReceived(eventName, data);
            }
        }
    }
}
