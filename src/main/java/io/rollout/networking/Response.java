/*
 * Holds one finished HTTP reply as plain values so the rest of the SDK can read it after the
 * OkHttp response is gone. createFromNetworkResponse copies the status, the headers and the fully
 * read body, and the getters decode that body as UTF-8 text or as a JSON object. Equality and
 * hashing look only at the body bytes.
 */
package io.rollout.networking;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A read server response: status, headers and body bytes, and whether it came from a Roxy proxy.
 */
public class Response {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final boolean roxyMode;

    public Response(int statusCode, Map<String, List<String>> headers, byte[] body, boolean roxyMode) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.roxyMode = roxyMode;
    }

    /**
     * Reads the whole body into memory with bytes(). A missing body becomes an empty array, so a
     * reply without a body still yields an empty string.
     */
    public static Response createFromNetworkResponse(okhttp3.Response response, boolean roxyMode) throws IOException {
        okhttp3.ResponseBody body = response.body();
        return new Response(response.code(), response.headers().toMultimap(), body == null ? new byte[0] : body.bytes(), roxyMode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isRoxyMode() {
        return roxyMode;
    }

    public String getString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Throws JSONException when the body text is not a JSON object, for example when the body is
     * empty.
     */
    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject(getString());
    }

    /**
     * Equal when the bodies are the same bytes; a changed configuration is a changed body.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Response && Arrays.equals(body, ((Response) o).body);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(body);
    }

    @Override
    public String toString() {
        // Prints the whole decoded body, which can be long.
        return "Response{code=" + statusCode + ", body=" + getString() + "}";
    }
}
