/*
 * Describes one POST call as a JSON-ready map of method, full URL and form body.
 */
package com.zallano.api;

import androidx.collection.ArrayMap;

import com.zallano.model.JsonWritable;

import java.util.Arrays;
import java.util.Map;

public final class ApiRequestPart implements JsonWritable {
    public final String path;
    public final String body;

    public ApiRequestPart(String path, String body) {
        this.path = path;
        this.body = body;
    }

    @Override
    public Map<String, Object> toJsonMap() {
        Map<String, Object> map = new ArrayMap<>(3);
        map.put("method", "POST");
        // The URL is the zallano.server system property, or the default host, plus /api and the
        // path.
        map.put("url", System.getProperty("zallano.server", "https://android.app.example") + "/api" + path);
        map.put("body", body);
        return map;
    }

    @Override
    public String toString() {
        // Splits the form body on & so each parameter shows separately.
        return path + ": " + Arrays.toString(body.split("&"));
    }
}
