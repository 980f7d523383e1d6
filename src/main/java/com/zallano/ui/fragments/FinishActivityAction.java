/*
 * Implements ResponseHandler by forwarding handle to finishWith and ignoring every argument except
 * the SyncService.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

/**
 * Takes the current user out of the channel shown by the fragment, then calls finish() on what the
 * fragment's requireActivity() returns.
 */
public final class FinishActivityAction implements ResponseHandler {

    public final ChannelInformationFragment fragment;

    public FinishActivityAction(ChannelInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analytics) {
        finishWith(service);
    }

    public final void finishWith(SyncService service) {
        ChannelInformationFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // The ids are read from the fragment when the handler runs. finish is called straight
        // after removeChannelUser returns, and nothing here checks the outcome of that call.
        service.removeChannelUser(fragment.workspaceId, fragment.channelId,
                fragment.currentUserId, 1);

        fragment.requireActivity().finish();
    }
}
