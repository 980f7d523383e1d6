/*
 * Keeps custom properties keyed by name in a concurrent map and notifies the subscribed listeners
 * after each add. A later property with the same name replaces the earlier one.
 */
package io.rollout.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Custom properties by name; listeners hear of each property that is added or replaced.
 */
public class CustomPropertiesRepository {

    public interface PropertyAddedListener {
        void onPropertyAdded();
    }

    private final Map<String, CustomProperty<?>> properties = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<PropertyAddedListener> listeners = new CopyOnWriteArrayList<>();

    public void addCustomProperty(CustomProperty<?> property) {
        // Listeners run synchronously on the caller's thread after the put and are not told which
        // property changed. The copy-on-write list allows subscribing during a notification
        // without a ConcurrentModificationException.
        properties.put(property.getName(), property);
        for (PropertyAddedListener listener : listeners) {
            listener.onPropertyAdded();
        }
    }

    public CustomProperty<?> getCustomProperty(String name) {
        return properties.get(name);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, CustomProperty<?>> getAllCustomProperties() {
        return properties;
    }

    public void subscribeToPropertyAdded(PropertyAddedListener listener) {
        listeners.add(listener);
    }
}
