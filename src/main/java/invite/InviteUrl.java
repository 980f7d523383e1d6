/*
 * Jackson builds this from JSON key "url"; when the key is absent, url is null.
 */
package invite;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InviteUrl {
    public String url;

    @JsonCreator
    public InviteUrl(@JsonProperty("url") String url) {
        this.url = url;
    }
}
