/*
 * One-argument Kotlin function applied to a SyncService that calls markPostRead with the
 * workspace, thread and post ids from the captured ConversationActions, then the captured
 * reference value and read flag, and 2 as the last argument. It returns Unit, and a receiver that
 * is not a SyncService fails at the cast.
 */
package com.zallano.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.sync.SyncService;

public final class RunActionWithFlagLambda extends Lambda implements Function1 {
    public final ConversationActions post;
    public final boolean read;
    public final long reference;

    public RunActionWithFlagLambda(ConversationActions conversationActions, long reference, boolean read) {
        super(1);
        this.post = conversationActions;
        this.reference = reference;
        this.read = read;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions conversationActions = this.post;
        syncService.markPostRead(conversationActions.workspaceId, conversationActions.threadId, conversationActions.postId, this.reference, this.read, 2);
        return Unit.INSTANCE;
    }
}
