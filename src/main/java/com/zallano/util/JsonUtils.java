/*
 * Serializes a JsonWritable to a JSON string, via its toJsonMap() and the shared object mapper
 * from Twist. Null input gives null.
 */
package com.zallano.util;

import com.zallano.Twist;
import com.zallano.model.JsonWritable;

import java.io.IOException;
import java.util.Map;

public final class JsonUtils {

    public static String toJson(JsonWritable data) throws IOException {
        if (data == null) {
            return null;
        }

        final Map<String, Object> map = data.toJsonMap();
        return Twist.getObjectMapper().writeValueAsString(map);
    }
}
