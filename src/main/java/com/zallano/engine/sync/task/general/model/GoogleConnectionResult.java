/*
 * Holds whether the account is connected to Google, bound by Jackson from the JSON key
 * "google_connection", which differs from the field name googleConnected.
 */
package com.zallano.engine.sync.task.general.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GoogleConnectionResult {

    public boolean googleConnected;

    @JsonCreator
    public GoogleConnectionResult(@JsonProperty("google_connection") boolean isConnected) {
        this.googleConnected = isConnected;
    }
}
