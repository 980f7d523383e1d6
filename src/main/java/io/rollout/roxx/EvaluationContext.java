package io.rollout.roxx;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches for one evaluation (impression handler, freeze, overrides); an unset switch reads its
 * default.
 */
public class EvaluationContext {
    private final Map<String, Object> values = new HashMap<>();

    public EvaluationContext set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public boolean get(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
