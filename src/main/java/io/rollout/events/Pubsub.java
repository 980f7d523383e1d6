package io.rollout.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events with listeners; publish calls each listener of the event, in the order they were
 * added, on the publishing thread.
 */
public class Pubsub<T> {

    public interface Listener<T> {
        void onEventReceived(String eventName, T data);
    }

    private final Map<String, List<Listener<T>>> listeners = new ConcurrentHashMap<>();

    public void addListener(String eventName, Listener<T> listener) {
        List<Listener<T>> list = listeners.get(eventName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(eventName, list);
        }
        list.add(listener);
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
