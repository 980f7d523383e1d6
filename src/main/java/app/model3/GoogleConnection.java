/*
 * Holds one JSON flag: Jackson calls the creator constructor with the value of the
 * "google_connection" key, which is stored in a public boolean field.
 */
package app.model3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model class for the Google connection.
 */
public class GoogleConnection {

    public boolean googleConnection;

    @JsonCreator
    public GoogleConnection(@JsonProperty("google_connection") boolean googleConnection) {
        this.googleConnection = googleConnection;
    }
}
