/*
 * Converts analytics events to and from JSON. toBytes and toJson build a JSON object from an
 * impression event and encode it as UTF-8. The byte, string and JSONObject fromJson overloads each
 * hand off to the next, and the JSONObject form rebuilds an impression event through its builder.
 */
package io.rollout.analytics.serialization;

import io.rollout.analytics.AnalyticsEvent;
import io.rollout.analytics.ImpressionEvent;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventJsonSerializer implements Serializer<AnalyticsEvent> {
    public final static Charset UTF_8 = Charset.forName("UTF-8");

    public byte[] toBytes(AnalyticsEvent analyticsEvent) throws JSONException {
        return toJson(analyticsEvent).getBytes(UTF_8);
    }

    @Override
    public AnalyticsEvent fromJson(byte[] data) throws JSONException {
        return fromJson(new String(data, UTF_8));
    }

    public String toJson(AnalyticsEvent event) throws JSONException {
        return toJsonObject(event).toString();
    }

    public JSONObject toJsonObject(AnalyticsEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        // Every event must be an ImpressionEvent; any other AnalyticsEvent subtype makes this cast
        // throw ClassCastException.
        ImpressionEvent impressionEvent = (ImpressionEvent) event;
        json.put("time", impressionEvent.getTime());
        json.put("flag", impressionEvent.getFlag());
        json.put("value", impressionEvent.getValue());
        json.put("distinctId", impressionEvent.getDistinctId());
        // fromJson(JSONObject) reads only time, distinctId, flag and value, so this type value is
        // not read back when an event is rebuilt.
        json.put("type", impressionEvent.getType());
        return json;
    }

    public AnalyticsEvent fromJson(JSONObject json) throws JSONException {
        ImpressionEvent.Builder builder = new ImpressionEvent.Builder();

        // getLong and getString throw JSONException when a key is missing, so stored JSON lacking
        // any of these four keys cannot be rebuilt.
        builder.withTime(json.getLong("time"));
        builder.withDistinctId(json.getString("distinctId"));
        builder.withFlag(json.getString("flag"));
        builder.withValue(json.getString("value"));

        return builder.build();
    }

    public AnalyticsEvent fromJson(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }
}
