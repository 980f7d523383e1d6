/*
 * Builds the SDK's two entries through the factory. The target group list is stored as a JSON
 * array under name io.rollout.targetGroups, key links. The configuration response is stored as a
 * JSON object under io.rollout.configuration, key response. Each getter call creates a new entry
 * object with its own serializer.
 */
package io.rollout.io;

import io.rollout.networking.Response;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's stored entries: the paired target groups and the last configuration response.
 */
public class StorageImpl implements Storage {
    private final StorageEntryFactory factory;

    public StorageImpl(StorageEntryFactory factory) {
        this.factory = factory;
    }

    @Override
    public StorageEntry<List<String>> getTargetGroupStorage() {
        return factory.createEntry("io.rollout.targetGroups", "links", new EntrySerializer<List<String>>() {
            @Override
            public String serialize(List<String> value) {
                // Example: a list of a and b is stored as ["a","b"].
                return new JSONArray(value).toString();
            }

            @Override
            public List<String> deserialize(String text) throws Exception {
                JSONArray array = new JSONArray(text);
                List<String> list = new ArrayList<>();
                // Elements are read back in index order, so the list comes back in the order it
                // was written.
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                return list;
            }
        });
    }

    @Override
    public StorageEntry<Response> getConfigurationStorage() {
        return factory.createEntry("io.rollout.configuration", "response", new EntrySerializer<Response>() {
            @Override
            public String serialize(Response value) throws Exception {
                // Keeps the status code, the body as text and the roxy mode flag, for example
                // {"code":200,"body":"...","roxy":false}.
                JSONObject json = new JSONObject();
                json.put("code", value.getStatusCode());
                json.put("body", value.getString());
                json.put("roxy", value.isRoxyMode());
                return json.toString();
            }

            @Override
            public Response deserialize(String text) throws Exception {
                JSONObject json = new JSONObject(text);
                // The body text is encoded back to UTF-8 bytes and the second argument is passed
                // as null; a missing key throws JSONException, which the entry's read handles.
                return new Response(json.getInt("code"), null,
                        json.getString("body").getBytes(java.nio.charset.StandardCharsets.UTF_8), json.getBoolean("roxy"));
            }
        });
    }
}
