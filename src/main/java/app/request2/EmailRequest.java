/*
 * A Jackson-bound body with one email field, filled through the constructor from the JSON property
 * "email".
 */
package app.request2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EmailRequest {

    public String email;

    @JsonCreator
    public EmailRequest(
            @JsonProperty("email") String email
    ) {
        this.email = email;
    }

}
