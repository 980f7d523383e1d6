/*
 * Holds a single Workspace that Jackson reads from the "workspace" property of a JSON object,
 * through the annotated constructor.
 */
package com.zallano.engine.sync.task.invites.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.Workspace;

public class InviteAcceptResult {
    /**
     * Stays null when the JSON has no "workspace" property.
     */
    public Workspace workspace;

    @JsonCreator
    public InviteAcceptResult(@JsonProperty("workspace") Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public String toString() {
        return "InviteSetupResult{" +
                ", mWorkspace=" + workspace +
                '}';
    }
}
