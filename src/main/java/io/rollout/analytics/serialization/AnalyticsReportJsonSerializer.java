/*
 * Converts an analytics report to and from one JSON document. The report base fields and the time
 * become top-level keys, and the event list becomes an events array whose elements the shared
 * event serializer writes and reads. toJson rethrows a JSON failure as the original JSONException
 * without declaring it, while the fromJson overloads declare it. Byte input is decoded as UTF-8
 * before parsing.
 */
package io.rollout.analytics.serialization;

import io.rollout.analytics.AnalyticsEvent;
import io.rollout.analytics.AnalyticsReport;
import io.rollout.analytics.AnalyticsReportBase;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReportJsonSerializer implements Serializer<AnalyticsReport> {
    public final static Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Used in both directions, so each element of the events array has the same shape toJsonObject
     * gives a single event.
     */
    private AnalyticsEventJsonSerializer eventSerializer;

    public AnalyticsReportJsonSerializer(AnalyticsEventJsonSerializer eventSerializer) {
        this.eventSerializer = eventSerializer;
    }
    @Override
    public AnalyticsReport fromJson(byte[] data) throws JSONException {
        return fromJson(new String(data, UTF_8));
    }

    public String toJson(AnalyticsReport analyticsReport) {
        String json = null;

        try {
            JSONObject jsonObject = new JSONObject();
            AnalyticsReportBase analyticsReportBase = analyticsReport.getBase();

            jsonObject.put("analyticsVersion", analyticsReportBase.getAnalyticsVersion());
            jsonObject.put("sdkVersion", analyticsReportBase.getSdkVersion());
            jsonObject.put("platform", analyticsReportBase.getPlatform());
            jsonObject.put("rolloutKey", analyticsReportBase.getRolloutKey());
            jsonObject.put("time", analyticsReport.getTime());
            jsonObject.put("events", toJsonArray(analyticsReport.getEvents()));

            json = jsonObject.toString();
        } catch (JSONException error) {
            // sneakyThrow never returns; the throw keyword tells the compiler this branch ends.
            // Callers receive the JSONException itself even though toJson declares no checked
            // exception.
            throw sneakyThrow(error);
        }

        return json;
    }

    /**
     * Requires the keys time, analyticsVersion, sdkVersion, rolloutKey, platform and events. A
     * missing key, or an events value that is not an array, makes org.json throw JSONException.
     * The analyticsVersion value goes to withVersion.
     */
    public AnalyticsReport fromJson(String json) throws JSONException {
        AnalyticsReportBase.Builder analyticsReportBaseBuilder = new AnalyticsReportBase.Builder();
        JSONObject jsonObject = new JSONObject(json);
        long time = jsonObject.getLong("time");

        analyticsReportBaseBuilder.withVersion(jsonObject.getString("analyticsVersion"));
        analyticsReportBaseBuilder.withSdkVersion(jsonObject.getString("sdkVersion"));
        analyticsReportBaseBuilder.withRolloutKey(jsonObject.getString("rolloutKey"));
        analyticsReportBaseBuilder.withPlatform(jsonObject.getString("platform"));

        AnalyticsReportBase base = analyticsReportBaseBuilder.build();
        List<AnalyticsEvent> analyticsEventList = toEvents(jsonObject.getJSONArray("events"));

        return new AnalyticsReport(base, analyticsEventList, time);
    }

    private JSONArray toJsonArray(List<AnalyticsEvent> events) throws JSONException {
        // Presized to the event count; an empty event list yields an empty JSON array.
        List<JSONObject> jsonEventsList = new ArrayList<JSONObject>(events.size());

        for (int i = 0; i < events.size(); i++) {
            AnalyticsEvent event = events.get(i);
            JSONObject eventJson = eventSerializer.toJsonObject(event);
            jsonEventsList.add(eventJson);
        }

        return new JSONArray(jsonEventsList);
    }

    private List<AnalyticsEvent> toEvents(JSONArray jsonArray) throws JSONException {
        List<AnalyticsEvent> events = new ArrayList<>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be a JSON object, otherwise getJSONObject throws JSONException and
            // the whole report fails to parse.
            JSONObject json = jsonArray.getJSONObject(i);
            events.add(eventSerializer.fromJson(json));
        }

        return events;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
