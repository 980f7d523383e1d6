/*
 * ResponseHandler whose kind selects one of two sync updates on a conversation. Kind 0 renames it
 * from a ConversationEditFragment with a String argument; any other kind adds users from a
 * ConversationMembersFragment with a long[] argument. handle forwards only the SyncService.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.ui.base2.ToolbarFragment;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.ConversationsAddUsersTask;
import app.sync.SyncService;

public final class ConversationUsersAction implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public ConversationUsersAction(ToolbarFragment toolbarFragment, Object argument, int kind) {
        this.kind = kind;
        this.target = toolbarFragment;
        this.argument = argument;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                // target and argument types must match kind; a mismatch throws ClassCastException
                // in these casts.
                ConversationEditFragment fragment = (ConversationEditFragment) target;
                String title = (String) argument;
                syncService.updateConversationTitle(fragment.workspaceId, fragment.conversationId, title, 1);
                return;
            }
            default: {
                ConversationMembersFragment fragment = (ConversationMembersFragment) target;
                long[] userIds = (long[]) argument;
                long workspaceId = fragment.workspaceId;
                long conversationId = fragment.conversationId;
                // The log label carries the conversation id and the number of users; for example,
                // conversation 42 with three ids gives "addConversationUsers: 42/3".
                String log = "addConversationUsers: " + conversationId + "/" + userIds.length;
                // The add is handed to the sync service's executor as a task, unlike the rename,
                // which calls the SyncService directly.
                syncService.executor.execute(new ConversationsAddUsersTask(log, syncService, workspaceId, conversationId, userIds, 1));
                return;
            }
        }
    }
}
