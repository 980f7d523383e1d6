/*
 * A ResponseHandler that holds a fragment and a conversation id. When run, it starts a
 * conversation-open analytics event for the fragment's workspace. handle ignores the service, the
 * notification manager and the args, and uses only the analytics manager.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

public final class OpenConversationAction implements ResponseHandler {
    public final long conversationId;

    public final AbsRecipientsFragment fragment;

    public OpenConversationAction(AbsRecipientsFragment fragment, long conversationId) {
        this.fragment = fragment;
        this.conversationId = conversationId;
    }

    public final void openConversation(AnalyticsManager analyticsManager) {
        AbsRecipientsFragment fragment = this.fragment;
        long conversationId = this.conversationId;

        int defaultValue = AbsRecipientsFragment.DEFAULT_VALUE;
        // The workspace id is read from the fragment when the handler runs, not when it is built,
        // so it reflects the fragment's state at that moment.
        analyticsManager.start(new Event.Type.ConversationOpen(fragment.getWorkspaceId(), conversationId), true);
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
        this.openConversation(analyticsManager);
    }
}
