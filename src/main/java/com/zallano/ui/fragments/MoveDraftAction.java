/*
 * ResponseHandler that moves a draft by submitting a DraftUpdateTask labelled moveDraft to the
 * SyncService's executor. Only the service argument of handle is used.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.DraftUpdateTask;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class MoveDraftAction implements ResponseHandler {

    public final Draft oldDraft;
    public final Draft newDraft;

    public MoveDraftAction(Draft oldDraft, Draft newDraft) {
        this.oldDraft = oldDraft;
        this.newDraft = newDraft;
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analytics) {
        moveDraft(service);
    }

    public final void moveDraft(SyncService service) {
        Draft oldDraft = this.oldDraft;
        Draft newDraft = this.newDraft;

        // All three checks run before the task is queued, so a null service or draft fails on the
        // calling thread and nothing reaches the executor.
        Objects.requireNonNull(service);
        Intrinsics.checkNotNullParameter(oldDraft, "oldDraft");
        Intrinsics.checkNotNullParameter(newDraft, "newDraft");

        service.executor.execute(new DraftUpdateTask("moveDraft", service, oldDraft, newDraft));
    }
}
