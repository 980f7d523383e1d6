/*
 * One-argument Kotlin function applied to a SyncService that marks the post named by the captured
 * ConversationActions' workspace, thread and post ids as unarchived in the inbox, passing 1 as the
 * last argument, and returns Unit.
 */
package com.zallano.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.sync.SyncService;

public final class RunActionLambda extends Lambda implements Function1 {
    public final ConversationActions post;

    public RunActionLambda(ConversationActions conversationActions) {
        super(1);
        this.post = conversationActions;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        // A null receiver passes the cast but fails here with a NullPointerException.
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions conversationActions = this.post;
        syncService.markInboxPostUnarchive(conversationActions.workspaceId, conversationActions.threadId, conversationActions.postId, 1);
        return Unit.INSTANCE;
    }
}
