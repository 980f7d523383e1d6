package com.zallano.ui.fragments;

import android.app.Activity;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * kind 0 deletes a channel and closes the screen with RESULT_OK. The other kind (sending the compose
 * view model's message; nothing creates it) is in ActivityResultCallbackLeftOut.
 */
public class ActivityResultCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public ActivityResultCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                ChannelInformationFragment fragment = (ChannelInformationFragment) target;
                syncService.removeChannel(fragment.workspaceId, fragment.channelId, 1);
                Activity activity = fragment.requireActivity();
                // The result is set before finish() so the calling screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
        }
    }
}
