/*
 * Holds a deferred sync-service call and runs it when handle is invoked. Namespace 0 expects a
 * ConversationMembersFragment and an array of user ids, and removes those users from the
 * fragment's conversation. Any other namespace expects a Draft and a String and sends the draft as
 * a comment. The notification manager, action arguments and analytics manager passed to handle are
 * not used.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredActionRunner implements ResponseHandler {
    public final int namespace;
    public final Object target;
    public final Object intent;

    public DeferredActionRunner(Object target, Object intent, int namespace) {
        this.namespace = namespace;
        this.target = target;
        this.intent = intent;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        switch (this.namespace) {
            case 0:
                runAction(syncService);
                break;
            default:
                runAction(syncService);
                break;
        }
    }

    public final void runAction(final SyncService syncService) {
        switch (this.namespace) {
            case 0:
                ConversationMembersFragment fragment = (ConversationMembersFragment) this.target;
                final long[] ids = (long[]) this.intent;
                // The ids are read from the fragment when the action runs, not when the runner was
                // built, so later changes to workspaceId or conversationId are picked up.
                syncService.removeConversationUsers(fragment.workspaceId, fragment.conversationId, ids, 1);
                return;
            default:
                Draft draft = (Draft) this.target;
                String cmp = (String) this.intent;
                Intrinsics.checkNotNullParameter(draft, "$it");
                // Only the draft is null-checked; the string is passed on as given.
                syncService.sendComment(draft, cmp, 1);
                return;
        }
    }
}
