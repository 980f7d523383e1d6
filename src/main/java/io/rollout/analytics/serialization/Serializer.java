/*
 * Rebuilds a value from stored JSON bytes; unreadable data surfaces as JSONException.
 */
package io.rollout.analytics.serialization;

import org.json.JSONException;

public interface Serializer<T> {
    T fromJson(byte[] data) throws JSONException;
}
