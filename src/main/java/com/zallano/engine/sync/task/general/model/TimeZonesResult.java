/*
 * Wraps the time zone table of a reply; Jackson fills it from the JSON key "timezones" through the
 * annotated constructor.
 */
package com.zallano.engine.sync.task.general.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TimeZonesResult {

    public String[][] timeZones;

    @JsonCreator
    public TimeZonesResult(@JsonProperty("timezones") String[][] timeZones) {
        this.timeZones = timeZones;
    }
}
