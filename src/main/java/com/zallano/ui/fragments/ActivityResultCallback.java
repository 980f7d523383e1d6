package com.zallano.ui.fragments;

import android.app.Activity;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import com.zallano.model.Message;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import app.viewmodel.ComposeViewModel;

/**
 * kind 0 deletes a channel and closes the screen with RESULT_OK. Any other kind sends the compose
 * view model's message.
 */
public final class ActivityResultCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public ActivityResultCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void execute(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                ChannelInformationFragment fragment = (ChannelInformationFragment) target;
                syncService.deleteChannel(fragment.workspaceId, fragment.channelId, 1);
                Activity activity = fragment.requireActivity();
                // The result is set before finish() so the calling screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
            default: {
                ComposeViewModel viewModel = (ComposeViewModel) target;
                Message message = viewModel.getMessage();
                // A null message throws instead of sending, so a message must exist before this
                // runs.
                if (message == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                syncService.sendMessage(message, 1);
                return;
            }
        }
    }
}
