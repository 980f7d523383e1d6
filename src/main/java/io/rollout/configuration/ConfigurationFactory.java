package io.rollout.configuration;

import io.rollout.networking.Response;
import java.text.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a configuration response: {"data": "&lt;configuration JSON&gt;", "signed_date": ...}; a Roxy
 * proxy answers with the configuration itself.
 */
public class ConfigurationFactory {
    public Configuration build(Response response) throws JSONException, ParseException {
        JSONObject json = response.getJSONObject();
        JSONObject data = response.isRoxyMode() ? json : new JSONObject(json.getString("data"));
        Object signedDate = json.has("signed_date") ? json.get("signed_date") : data.opt("signed_date");
        return new ConfigurationBuilder().setJsonObject(data, signedDate).build();
    }
}
