/*
 * Refreshes a loader when a user it could not resolve arrives later. The user provider reports
 * failed lookups to onUserLoadFailed, which records the id. A later error-free workspace_users
 * getone broadcast for a recorded id then schedules a debounced refresh. onUserLoaded removes the
 * id again, so a resolved user stops triggering refreshes.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.common.users.OnUserPreparedListener;
import com.zallano.common.users.UserProvider;
import com.zallano.util.ArgumentUtils;
import com.zallano.util.PrimitiveUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsWorkspaceUserLoader<T> extends AbsContentChangedDataLoader<T>
        implements OnUserPreparedListener {

    public final Set<Long> pendingUserIds = new HashSet<>();

    public AbsWorkspaceUserLoader(Context context) {
        super(context);
    }

    @Override
    public void onUserLoaded(long userId) {
        log("onUserPrepared: " + userId);
        pendingUserIds.remove(userId);
    }

    @Override
    public void onUserLoadFailed(long userId) {
        log("onUserNotFound: " + userId);
        pendingUserIds.add(userId);
    }

    @Override
    public UserProvider createUserProvider(long workspaceId) {
        UserProvider userProvider = super.createUserProvider(workspaceId);
        // Without this listener, failed lookups would never reach pendingUserIds.
        userProvider.listener = this;
        return userProvider;
    }

    @Override
    public IntentFilter createIntentFilter() {
        return new IntentFilter("/v3.9/workspace_users/getone");
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Broadcasts that carry an error extra are ignored. A missing user id defaults to -1,
        // which matches no pending id unless -1 itself was recorded.
        if ("/v3.9/workspace_users/getone".equals(action) && !ArgumentUtils.hasErrorExtra(intent)) {
            long userId = intent.getLongExtra("extras.user_id", -1L);
            if (pendingUserIds.contains(userId)) {
                scheduleRefresh();
            }
        }
    }

    public long[] getPendingUserIds() {
        return PrimitiveUtils.toLongArray(pendingUserIds);
    }
}
