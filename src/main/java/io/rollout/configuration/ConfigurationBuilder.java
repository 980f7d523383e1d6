/*
 * Turns a JSON configuration plus its signature date into a LocalConfiguration. The caller first
 * sets the JSON object and date through setJsonObject, then calls build. build checks and parses
 * the date, reads the "experiments" and "targetGroups" arrays, converts each element with its
 * model builder, and returns the three results together.
 */
package io.rollout.configuration;

import io.rollout.flags.models.ExperimentModel;
import io.rollout.flags.models.ExperimentModelBuilder;
import io.rollout.flags.models.TargetGroupModel;
import io.rollout.flags.models.TargetGroupModelBuilder;
import io.rollout.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationBuilder {
    private String jsonString;
    private JSONObject jsonObject;
    private Object signatureDate;
    private List<ExperimentModel> experiments;
    private List<TargetGroupModel> targetGroups;

    public LocalConfiguration build() throws ParseException, JSONException {
        Date signDate;
        // The date must arrive as a String; any other type, null included since instanceof is
        // false for null, ends the build with a JSONException before any JSON is read.
        if (signatureDate instanceof String) {
            signDate = StringUtils.utcStringToDate(((String) signatureDate));
        } else {
            throw new JSONException("signature date is expected to be a string");
        }

        // A set JSONObject takes priority; the jsonString field is parsed only when no object was
        // given.
        JSONObject jsonConfigurationObject = jsonObject != null ? jsonObject : new JSONObject(jsonString);

        // getJSONArray throws JSONException when either key is absent or not an array, so both
        // sections are required even if empty.
        JSONArray jsonExperiments = jsonConfigurationObject.getJSONArray("experiments");
        JSONArray jsonTargetGroups = jsonConfigurationObject.getJSONArray("targetGroups");
        ExperimentModelBuilder experimentsBuilder = new ExperimentModelBuilder();
        TargetGroupModelBuilder targetGroupsBuilder = new TargetGroupModelBuilder();

        // Fresh lists on each build keep repeated builds from collecting entries from earlier
        // calls.
        this.experiments = new ArrayList<>();
        this.targetGroups = new ArrayList<>();
        ExperimentModel experiment;
        TargetGroupModel targetGroup;
        for (int i = 0; i < jsonExperiments.length(); i++) {
            // Each array element is cast to JSONObject, so a non-object element throws
            // ClassCastException and stops the build.
            experiment = experimentsBuilder.withJsonObject(((JSONObject) jsonExperiments.get(i)))
                    .build();
            experiments.add(experiment);
        }

        for (int i = 0; i < jsonTargetGroups.length(); i++) {
            targetGroup = targetGroupsBuilder.withJsonObject(((JSONObject) jsonTargetGroups.get(i)))
                    .build();
            targetGroups.add(targetGroup);
        }
        return new LocalConfiguration(experiments, targetGroups, signDate);
    }

    /**
     * Returns the builder itself so build can be chained right after this call.
     */
    public ConfigurationBuilder setJsonObject(JSONObject jsonObject, Object signatureDate) {
        this.jsonObject = jsonObject;
        this.signatureDate = signatureDate;
        return this;
    }
}
