/*
 * Provides the data for a workspace's join-URL screen: the last join URL received by broadcast,
 * the workspace name and the string AppUtils.getChannelName gives for the user. The URL is not
 * read from the store, so it lives only in joinUrl, which broadcasts set and clear. Every action
 * in the filter ends in a forceLoad call.
 */
package app.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;

import app.files.AppUtils;

import app.database.CursorReader;

import app.base.Workspace;

import java.util.HashMap;
import java.util.Map;

public class UrlJoinLoader extends ReceiverLoader<Object> {

    public long workspaceId;
    public long userId;
    /**
     * Null until a get_or_create broadcast sets it, and reset to null by a disable broadcast.
     */
    public String joinUrl;

    public UrlJoinLoader(Context context, long workspaceId, long userId) {
        super(context);
        this.workspaceId = workspaceId;
        this.userId = userId;
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/url_join/get_or_create");
        filter.addAction("/v3.9/url_join/disable");
        filter.addAction("/v3.9/workspaces/get");
        filter.addAction("/v3.9/workspaces/getone");
        filter.addAction("workspace_updated");
        return filter;
    }

    @Override
    public LoaderResult<Object> buildResult() {
        Workspace workspace = CursorReader.readFirstHeader(Twist.getFileStore().queryWorkspacesByIds(workspaceId));

        // A workspace missing from the store yields an empty result, even when joinUrl is set.
        if (workspace == null) {
            return LoaderResult.empty();
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.join_url", joinUrl);
        extras.put("extras.workspace_name", workspace.name);
        extras.put("extras.user_type", AppUtils.getChannelName(workspaceId, userId));

        // Only extras are set; items, users and threads stay null.
        return new LoaderResult<>(null, null, null, extras);
    }

    @Override
    public void onBroadcast(Intent intent) {
        switch (intent.getAction()) {
            case "/v3.9/url_join/get_or_create":
                String joinUrl = intent.getStringExtra("extras.join_url");
                this.joinUrl = joinUrl;
            // get_or_create has no break, so after storing the URL it falls through to here and
            // reloads like the workspace events.
            case "/v3.9/workspaces/get":
            case "/v3.9/workspaces/getone":
            case "workspace_updated":
                forceLoad();
                break;
            case "/v3.9/url_join/disable":
                // Clearing the URL before forceLoad makes the next result carry a null
                // extras.join_url.
                this.joinUrl = null;
                forceLoad();
                break;
        }
    }

}
