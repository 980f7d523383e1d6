/*
 * Loads a single extra for one workspace and user. The value returned by LoaderUtils.queryUserName
 * is stored under extras.user_type, and no items, users or groups are set.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class UserTypeLoader extends AbsDataLoader<Object> {
    public final long workspaceId;
    public final long currentUserId;

    /**
     * Missing keys fall back to -1 for both ids, and the bundle itself must not be null.
     */
    public static UserTypeLoader fromBundle(Context context, Bundle bundle) {
        long workspaceId = bundle.getLong("extras.workspace_id", -1L);
        long currentUserId = bundle.getLong("extras.current_user_id", -1L);
        return new UserTypeLoader(context, workspaceId, currentUserId);
    }

    public UserTypeLoader(Context context, long workspaceId, long currentUserId) {
        super(context);
        this.workspaceId = workspaceId;
        this.currentUserId = currentUserId;
    }

    @Override
    public LoaderData<Object> loadData() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.user_type", LoaderUtils.queryUserName(workspaceId, currentUserId));
        return new LoaderData<Object>(null, null, null, extras);
    }
}
