/*
 * Immutable error payload that Jackson builds from JSON through the annotated constructor, mapping
 * the keys error_code, error_uuid and error_string onto final fields.
 */
package com.zallano.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ApiError {
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_UUID = "error_uuid";
    private static final String ERROR_STRING = "error_string";

    public final int errorCode;
    public final String errorUuid;
    public final String errorString;

    /**
     * API Error object
     *
     * @param errorCode   the error code.
     * @param errorUuid   the error uuid.
     * @param errorString the error string.
     */
    @JsonCreator
    public ApiError(
            @JsonProperty(ERROR_CODE) int errorCode,
            @JsonProperty(ERROR_UUID) String errorUuid,
            @JsonProperty(ERROR_STRING) String errorString) {
        this.errorCode = errorCode;
        this.errorUuid = errorUuid;
        this.errorString = errorString;
    }

    @Override
    public String toString() {
        // Output is labelled ErrorData with m-prefixed names, so log text does not match this
        // class's field names.
        return "ErrorData{" +
                "mErrorCode=" + errorCode +
                ", mErrorId='" + errorUuid + '\'' +
                ", mErrorString='" + errorString + '\'' +
                '}';
    }
}
