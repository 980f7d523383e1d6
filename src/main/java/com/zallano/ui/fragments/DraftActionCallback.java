package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.DisableLoopTask;
import app.sync.DraftPostSaveTask;
import app.sync.SyncService;

/**
 * kind selects one of six actions. 0 runs a stored function with the SyncService, 1 archives a
 * channel, 2 removes one user from a conversation, 3 disables a loop-in, and 4 moves to a
 * destination (left out: DraftActionCallbackLeftOut). Any other kind saves a draft. target must have the type that kind casts to.
 */
public class DraftActionCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public DraftActionCallback(Object obj, int kind) {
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
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) target;
                action.invoke(syncService);
                return;
            }
            case 1: {
                ChannelInformationFragment fragment = (ChannelInformationFragment) target;
                // Passes true. RemoveDraftCallback kind 0 makes the same call with false.
                syncService.setChannelArchived(fragment.workspaceId, fragment.channelId, true, 1);
                return;
            }
            case 2: {
                ConversationEditFragment fragment = (ConversationEditFragment) target;
                syncService.removeConversationUsers(fragment.workspaceId, fragment.conversationId, new long[]{fragment.currentUserId}, 1);
                return;
            }
            case 3: {
                EmailLoopInFragment fragment = (EmailLoopInFragment) target;
                long targetId = fragment.conversationId;
                long workspaceId = fragment.workspaceId;
                long channelId = fragment.channelId;
                long threadId = fragment.postId;
                String type = fragment.modelType;
                String log = "disableLoopIn: " + type + "/" + targetId;
                syncService.executor.execute(new DisableLoopTask(log, syncService, 1, workspaceId, channelId, threadId, targetId, type));
                return;
            }
            default: {
                Draft draft = (Draft) target;
                // Every kind outside 0 to 4 lands here, so target is cast to Draft and the cast
                // throws if it is anything else.
                syncService.executor.execute(new DraftPostSaveTask("saveDraft", draft, syncService));
                return;
            }
        }
    }
}
