/*
 * Loads the workspace list and flags whether local unsynced content exists. The filter and
 * onBroadcast list the same five actions, and each one triggers reloadData, so adding an action
 * needs a change in both places. buildResult returns the teams with no user or group maps and puts
 * the flag under extras.has_unsync_content.
 */
package app.loaders;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.Team;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkspaceLoader extends ReceiverLoader<Team> {

    public final ChatRepository workspaceStore;

    public WorkspaceLoader(Context context) {
        super(context);
        workspaceStore = Twist.getFileStore();
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/workspaces/get");
        filter.addAction("/v3.9/workspaces/getone");
        filter.addAction("/v3.9/workspace_users/remove");
        filter.addAction("workspace_updated");
        filter.addAction("model_state_changed");
        return filter;
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Intents with no action are ignored, as are null intents.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "/v3.9/workspaces/get":
                case "/v3.9/workspaces/getone":
                case "/v3.9/workspace_users/remove":
                case "workspace_updated":
                case "model_state_changed":
                    reloadData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public LoaderResult<Team> buildResult() {
        long stateCount = CursorReader.readFirstLongOrZero(workspaceStore.queryModelStateCount());

        long count = CursorReader.readFirstLongOrZero(workspaceStore.queryDraftCount());

        // Drafts and model states both count. For example, 0 drafts and 3 model states give true;
        // only both counts at zero give false.
        boolean hasUnsyncedContent = count + stateCount > 0;

        List<Team> teams = CursorReader.readHeaderList(Twist.getFileStore().queryWorkspaces());

        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.has_unsync_content", hasUnsyncedContent);

        return new LoaderResult<>(teams, null, null, extras);
    }
}
