/*
 * Holds the url string that Jackson reads from the "url" property through the annotated
 * constructor; UrlJoinGetOrCreateTask takes it from here.
 */
package com.zallano.engine.sync.task.invites.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UrlJoinResult {
    public String url;

    @JsonCreator
    public UrlJoinResult(@JsonProperty("url") String url) {
        this.url = url;
    }
}
