/*
 * Immutable HTTP status and body text, which Jackson can build from "code" and "body" keys.
 */
package com.zallano.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiResponse {
    public final int code;
    public final String body;

    /**
     * Public Api response object.
     *
     * @param code the response code.
     * @param body the response body.
     */
    @JsonCreator
    public ApiResponse(@JsonProperty("code") int code, @JsonProperty("body") String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        // Only 2xx counts as success: 204 passes, while 199 and 304 fail.
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "code=" + code +
                ", data='" + body + '\'' +
                '}';
    }
}
