package com.zallano.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.zallano.Twist;
import com.zallano.model.JsonWritable;

import java.util.Map;

public final class JsonUtils {

    /**
     * Null input gives null, not the JSON text null.
     */
    public static String toJson(JsonWritable data) {
        if (data == null) {
            return null;
        }

        final Map<String, Object> map = data.toJsonMap();
        try {
            return Twist.getObjectMapper().writeValueAsString(map);
        } catch (JsonProcessingException e) {
            // A value Jackson can't write fails the caller, unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
