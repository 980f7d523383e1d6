/*
 * Implemented by models that render themselves as a map of JSON field names to values.
 */
package com.zallano.model;

import java.util.Map;

public interface JsonWritable {
    Map<String, Object> toJsonMap();
}
