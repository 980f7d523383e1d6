/*
 * Creates an ExperimentModel either from a JSON object, reading its keys with org.json getters, or
 * from the builder's own fields. Callers set the source with withJsonObject and then call build.
 * The JSON path throws JSONException when a required key is missing or has the wrong type.
 */
package io.rollout.flags.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder pattern ExperimentModel creation
 */

public class ExperimentModelBuilder {
    private String name;
    private DeploymentConfiguration deploymentConfiguration;
    private List<FeatureFlagModel> featureFlags;
    private String id;
    private boolean archived = false;
    private boolean sticky = false;
    private Set<String> labels;
    private String stickinessProperty;
    private JSONObject jsonObject;
    private String jsonString;

    private ExperimentModel buildFromJson() throws JSONException {
        DeploymentConfiguration deploymentConfiguration = null;
        List<FeatureFlagModel> featureFlagModels = null;

        // deploymentConfiguration is optional, but when it is present its "condition" string is
        // required.
        if (jsonObject.has("deploymentConfiguration")) {
            DeploymentConfigurationBuilder deploymentConfigurationBuilder =
                    new DeploymentConfigurationBuilder();
            deploymentConfiguration = deploymentConfigurationBuilder.withCondition(
                    jsonObject.getJSONObject("deploymentConfiguration")
                            .getString("condition")).build();
        }

        FeatureFlagModelBuilder featureFlagBuilder = new FeatureFlagModelBuilder();
        // featureFlags, archived, stickinessProperty, name and _id are required keys; sticky and
        // labels are optional.
        JSONArray arrayryray = jsonObject.getJSONArray("featureFlags");
        featureFlagModels = new ArrayList<>();
        for (int i = 0; i < arrayryray.length(); i++) {
            // Each element must be a JSON object, otherwise the cast fails; only its "name" is
            // read.
            JSONObject objerr = (JSONObject) arrayryray.get(i);
            // One FeatureFlagModelBuilder is reused for all elements, with a new name set before
            // each build.
            featureFlagModels.add(
                    featureFlagBuilder.withName(objerr.getString("name")).build());
        }

        boolean isArchived = jsonObject.getBoolean("archived");
        // A missing "sticky" means false, and missing labels give an empty set rather than null.
        boolean isSticky = jsonObject.has("sticky") ? jsonObject.getBoolean("sticky") : false;
        Set<String> labels = new HashSet<>();
        if (jsonObject.has("labels")) {
            JSONArray labelsArray = jsonObject.getJSONArray("labels");
            for (int i = 0; i < labelsArray.length(); i++) {
                labels.add(labelsArray.getString(i));
            }
        }
        String stickinessProperty = jsonObject.getString("stickinessProperty");

        return new ExperimentModel(jsonObject.getString("name"),
                deploymentConfiguration,
                featureFlagModels,
                jsonObject.getString("_id"), isArchived, isSticky, labels, stickinessProperty);
    }

    public ExperimentModel build() throws  JSONException{
        if(jsonString != null && !jsonString.isEmpty()) {
            new JSONObject(jsonString);
            return buildFromJson();
        }
        else if(jsonObject != null) {
            return buildFromJson();
        }
        else {
            // Only withJsonObject sets state, so this path yields a model of nulls and false
            // flags.
            return new ExperimentModel(name, deploymentConfiguration, featureFlags, id,
                    archived, sticky, labels, stickinessProperty);
        }
    }

    public ExperimentModelBuilder withJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }
}
