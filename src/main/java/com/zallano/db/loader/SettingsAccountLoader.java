/*
 * Loads every stored workspace, plus a single flag saying whether any unread model states or
 * drafts remain in the local database. It listens for five broadcast actions: workspace fetches,
 * workspace-user removal, workspace updates and model state changes. Any one of them leads to a
 * call to g().
 */
package com.zallano.db.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;
import com.zallano.db.DbAdapter;
import com.zallano.db.DbMapper;
import com.zallano.model.Workspace;

import java.util.HashMap;
import java.util.List;

public class SettingsAccountLoader extends AbsBroadcastDataLoader<Workspace> {
    public final DbAdapter db = Twist.getDbAdapter();

    public SettingsAccountLoader(Context context) {
        super(context);

    }

    @Override
    public LoaderData<Workspace> loadData() {
        long unreadModelCount = DbMapper.readLongOrZero(db.queryUnreadModelStateCount());
        long draftCount = DbMapper.readLongOrZero(db.queryDraftCount());

        // Both counts default to 0 when the query yields nothing. For example, 2 unread states and
        // 0 drafts make the flag true, and only 0 and 0 make it false.
        boolean hasUnsyncContent = (unreadModelCount + draftCount) > 0;
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("extras.has_unsync_content", hasUnsyncContent);

        List<Workspace> workspaces = DbMapper.readWorkspaces(Twist.getDbAdapter().queryAllWorkspaces());
        return new LoaderData<>(workspaces, null, null, extras);
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/workspaces/get");
        filter.addAction("/v3.9/workspaces/getone");
        filter.addAction("/v3.9/workspace_users/remove");
        filter.addAction("workspace_updated");
        filter.addAction("model_state_changed");
        return filter;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        // This switch repeats the filter's action list. An action added only to createIntentFilter
        // would be received but would not reach g().
        switch (action) {
            case "/v3.9/workspaces/get":
            case "/v3.9/workspaces/getone":
            case "/v3.9/workspace_users/remove":
            case "workspace_updated":
            case "model_state_changed":
                g();
                break;
        }
    }
}
