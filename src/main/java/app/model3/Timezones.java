/*
 * Wraps the JSON "timezones" key, an array of string arrays, which Jackson passes to the creator
 * constructor and which is stored as given.
 */
package app.model3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object of timezones.
 */
public class Timezones {

    public String[][] timezones;

    @JsonCreator
    public Timezones(@JsonProperty("timezones") String[][] timezones) {
        this.timezones = timezones;
    }
}
