/*
 * Builds a TargetGroupModel from the _id and condition strings of a JSON object.
 */
package io.rollout.flags.models;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetGroupModelBuilder {
    private JSONObject jsonObject;

    public TargetGroupModelBuilder withJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public TargetGroupModel build() throws JSONException {
        // withJsonObject must be called first; a missing _id or condition key throws
        // JSONException.
        return new TargetGroupModel(jsonObject.getString("_id"), jsonObject.getString("condition"));
    }
}
