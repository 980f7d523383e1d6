/*
 * Reports a workspace's join URL, name and user-name result, and reloads on related broadcasts.
 * The join URL is not read from the database. It is kept in a field that broadcasts set or clear,
 * so loadData returns whatever value the most recent broadcast left. Each handled action then
 * calls g().
 */
package com.zallano.db.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.model.base.BaseWorkspace;

import java.util.HashMap;
import java.util.Map;

public class JoinUrlLoader extends AbsBroadcastDataLoader<Object> {
    public long workspaceId;
    public long userId;
    /**
     * The field is null until a get_or_create broadcast sets it, and a disable broadcast clears it
     * again.
     */
    public String joinUrl;

    public JoinUrlLoader(Context context, long workspaceId, long userId) {
        super(context);
        this.workspaceId = workspaceId;
        this.userId = userId;
    }

    @Override
    public LoaderData<Object> loadData() {
        BaseWorkspace workspace = DbMapper.readWorkspace(Twist.getDbAdapter().queryWorkspacesByIds(workspaceId));
        // A missing workspace returns an empty result, so no extras are reported at all.
        if (workspace == null) {
            return LoaderData.empty();
        }

        Map<String, Object> extras = new HashMap<>();
        // The value may be null, either before any URL broadcast or after a disable.
        extras.put("extras.join_url", joinUrl);
        extras.put("extras.workspace_name", workspace.name);
        extras.put("extras.user_type", LoaderUtils.queryUserName(workspaceId, userId));

        return LoaderData.withExtras(extras);
    }

    @Override
    public IntentFilter createIntentFilter() {
        // Every action registered here has a matching case in onBroadcastReceived.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("/v3.9/url_join/get_or_create");
        intentFilter.addAction("/v3.9/url_join/disable");
        intentFilter.addAction("/v3.9/workspaces/get");
        intentFilter.addAction("/v3.9/workspaces/getone");
        intentFilter.addAction("workspace_updated");
        return intentFilter;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        // Workspace actions only call g(). Only the URL actions change joinUrl before that call.
        switch (intent.getAction()) {
            case "/v3.9/url_join/get_or_create": {
                joinUrl = intent.getStringExtra("extras.join_url");
                g();
                break;
            }

            case "/v3.9/workspaces/get":
            case "workspace_updated":
            case "/v3.9/workspaces/getone": {
                g();
                break;
            }

            case "/v3.9/url_join/disable": {
                joinUrl = null;
                g();
                break;
            }
        }
    }
}
