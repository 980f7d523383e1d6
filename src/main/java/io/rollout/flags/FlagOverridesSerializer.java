/*
 * Stores flag overrides as JSON object text, with flag names as keys and override values as
 * strings, and reads that text back into a map.
 */
package io.rollout.flags;

import io.rollout.io.EntrySerializer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Overrides stored as one JSON object of flag names to values.
 */
public class FlagOverridesSerializer implements EntrySerializer<Map<String, String>> {
    @Override
    public String serialize(Map<String, String> value) {
        // Example: a map from darkMode to true becomes {"darkMode":"true"}.
        return new JSONObject(value).toString();
    }

    @Override
    public Map<String, String> deserialize(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        // A ConcurrentHashMap, so the loaded overrides can be read and changed from several
        // threads.
        Map<String, String> overrides = new ConcurrentHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            overrides.put(key, json.getString(key));
        }
        return overrides;
    }
}
