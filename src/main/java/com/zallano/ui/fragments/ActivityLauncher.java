/*
 * Handles an action response by asking the event sink carried in the action args to start, and
 * also offers a static helper that builds an explicit Intent for a given class.
 */
package com.zallano.ui.fragments;

import android.content.Context;
import android.content.Intent;

import com.zallano.engine.analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLauncher implements ResponseHandler {
    /**
     * One shared instance; the class keeps no fields, so the same object can serve every caller.
     */
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    @Override
    public void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analytics) {
        finishParent(args);
    }

    /**
     * Only asks the engine (the args' event sink) to start, so the waiting items are sent again.
     */
    public void finishParent(ActionArgs args) {
        int flags = PostDetailFragment.NO_FLAGS;
        args.eventSink.onStartRequested();
    }

    /**
     * Throws when context is null, using paramName as the reported parameter name, and otherwise
     * returns an Intent aimed at cls inside packageContext.
     */
    public static Intent createIntent(Context context, String paramName, Context packageContext, Class cls) {
        Intrinsics.checkNotNullParameter(context, paramName);
        return new Intent(packageContext, cls);
    }
}
