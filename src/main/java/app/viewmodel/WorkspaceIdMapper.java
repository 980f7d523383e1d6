/*
 * Single shared function that maps a Team to the decimal string of its modelId; for example, 42
 * becomes "42". Any non-Team argument throws ClassCastException.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.model.Team;

public final class WorkspaceIdMapper extends Lambda implements Function1 {
    /**
     * Shared instance, used when building the workspaceIds logger value.
     */
    public static final WorkspaceIdMapper instance = new WorkspaceIdMapper();

    public WorkspaceIdMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return String.valueOf(((Team) o).modelId);
    }
}
