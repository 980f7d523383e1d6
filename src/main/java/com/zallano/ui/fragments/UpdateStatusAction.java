/*
 * ResponseHandler that sets one conversation's mute state through the SyncService, using the
 * workspace of a ConversationEditFragment. Only the service argument of handle is used.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class UpdateStatusAction implements ResponseHandler {

    public final ConversationEditFragment fragment;
    public final long conversationId;
    public final int state;

    public UpdateStatusAction(ConversationEditFragment fragment, long conversationId, int state) {
        this.fragment = fragment;
        this.conversationId = conversationId;
        this.state = state;
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analytics) {
        applyUpdate(service);
    }

    public final void applyUpdate(SyncService service) {
        ConversationEditFragment fragment = this.fragment;
        long conversationId = this.conversationId;
        int state = this.state;

        // workspaceId is read from the fragment when the handler runs, while conversationId and
        // state are fixed at construction.
        service.muteConversation(fragment.workspaceId, conversationId, state, 1);
    }
}
