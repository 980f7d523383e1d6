/*
 * Adapts three kinds of queued requests to the ResponseHandler callback. Whatever the kind, handle
 * passes only the sync service on to dispatch, which casts the stored argument by kind and starts
 * the matching work. Kind 0 reads ids from an email loop-in fragment and queues a loop
 * get-or-create task on the sync executor. Kind 1 queues a post-create task for a draft. Any other
 * kind sends the channel held by a recipients view model. The argument's runtime type must match
 * the kind fixed at construction, or the cast in dispatch throws ClassCastException.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.model.Channel;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.LoopGetOrCreateTask;
import app.sync.PostCreateTask;
import app.sync.SyncService;
import app.viewmodel.ManageRecipientsViewModel;

public final class ActionRunner implements ResponseHandler {
    public final int kind;
    public final Object arg;

    public ActionRunner(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void handle(SyncService sync, NativeNotificationManager notifications, ActionArgs args, AnalyticsManager analytics) {
        // All three branches make the same call, so the notification manager, action args and
        // analytics are never used.
        switch (kind) {
            case 0:
                dispatch(sync);
                return;
            case 1:
                dispatch(sync);
                return;
            default:
                dispatch(sync);
                return;
        }
    }

    public final void dispatch(SyncService sync) {
        switch (kind) {
            case 0: {
                EmailLoopInFragment frag = (EmailLoopInFragment) arg;
                long wsId = frag.workspaceId;
                long channelId = frag.channelId;
                long parentPostId = frag.postId;
                long convId = frag.conversationId;
                String type = frag.modelType;
                // The tag joins the model type and workspace id, so type "post" with workspace 42
                // gives "loadLoopIn: post/42".
                String tag = "loadLoopIn: " + type + "/" + wsId;
                sync.executor.execute(new LoopGetOrCreateTask(tag, sync, 2, wsId, channelId, parentPostId, convId, type));
                return;
            }
            case 1: {
                Draft draft = (Draft) arg;
                String tag = kotlin.jvm.internal.Intrinsics.stringPlus("sendPost: ", draft);
                sync.executor.execute(new PostCreateTask(tag, draft, sync, 1));
                return;
            }
            default: {
                ManageRecipientsViewModel vm = (ManageRecipientsViewModel) arg;
                Channel recipient = vm.getChannel();
                // A view model with no channel fails here with IllegalArgumentException, so
                // nothing is sent.
                if (recipient == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                sync.sendChannel(recipient, 1);
            }
        }
    }
}
