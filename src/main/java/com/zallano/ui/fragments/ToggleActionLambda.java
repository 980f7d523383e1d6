/*
 * One-argument Kotlin function applied to a SyncService that saves or unsaves a post: the save
 * flag captured at construction picks markPostSaved when true and markPostUnsaved when false, each
 * given the workspace, thread and post ids from the captured ConversationActions and 1 as the last
 * argument. It returns Unit.
 */
package com.zallano.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.sync.SyncService;

public final class ToggleActionLambda extends Lambda implements Function1 {
    public final boolean save;
    public final ConversationActions post;

    public ToggleActionLambda(boolean save, ConversationActions conversationActions) {
        super(1);
        this.save = save;
        this.post = conversationActions;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        // The flag is final, so a given instance always makes the same one of the two calls.
        if (this.save) {
            ConversationActions conversationActions = this.post;
            syncService.markPostSaved(conversationActions.workspaceId, conversationActions.threadId, conversationActions.postId, 1);
        } else {
            ConversationActions conversationActions = this.post;
            syncService.markPostUnsaved(conversationActions.workspaceId, conversationActions.threadId, conversationActions.postId, 1);
        }
        return Unit.INSTANCE;
    }
}
