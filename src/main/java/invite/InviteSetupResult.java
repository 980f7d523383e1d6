package invite;

import app.model.Team;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson builds this from JSON key "workspace"; when the key is absent, workspace is null.
 */
public class InviteSetupResult {
    public Team workspace;

    @JsonCreator
    public InviteSetupResult(@JsonProperty("workspace") Team workspace) {
        this.workspace = workspace;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InviteSetupResult{");
        sb.append(", mWorkspace=").append(workspace);
        sb.append('}');
        return sb.toString();
    }
}
