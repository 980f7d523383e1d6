package app.library;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import de.ApiResponse;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.Team;
import app.request.DependencyProvider;
import app.sync.SyncTicket;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * target is untyped; each method casts it to the type it needs, so a method called on a bridge
 * holding another type throws ClassCastException.
 */
public class ServiceBridge {
    public Object target;


    public ServiceBridge(Object h) {
        this.target = h;
    }

    /**
     * Reads the plan stored for the ticket's workspace and compares it with the given workspace's plan.
     *
     * @param provider dependency provider
     * @param pluginInit workspace to compare with
     * @return 'true' if a stored plan exists and differs, 'false' otherwise
     */
    public boolean isWorkspaceChanged(DependencyProvider provider, Team pluginInit) {
        ChatRepository database = provider.getDatabase();
        long workspaceLocal = ((SyncTicket) target).workspaceId;

        final String actualWorkspace = CursorReader.readFirstString(
                DatabaseHelper.query(database.helper, "workspaces", new String[]{"plan"},
                        "workspaces._id=" + workspaceLocal, null, null, null, null, 0, 248)
        );

        // Without the null check a missing plan would count as changed, since equals(null) returns
        // false.
        return actualWorkspace != null && !pluginInit.description.equals(actualWorkspace);
    }

    /**
     * Parses the workspace from the response, stores it, records its id in the ticket's extras and
     * checks it with {@link #isWorkspaceChanged}.
     *
     * @param provider dependency provider
     * @param workspaceResponse response holding the workspace data
     * @return 'false' if no workspace could be read, else the result of the check
     */
    public boolean restoreWorkspace(DependencyProvider provider, ApiResponse workspaceResponse) {
        final Team pluginInit = provider.getMapper().readValue(workspaceResponse.body, Team.class);
        if (pluginInit == null) {
            return false;
        }
        // Storing and recording the id happen before the comparison and stay done whatever it
        // returns.
        provider.getDatabase().upsertWorkspace(pluginInit);

        ((SyncTicket) target).extras.put("extras.workspace_id", pluginInit.id);

        return isWorkspaceChanged(provider, pluginInit);
    }
}
