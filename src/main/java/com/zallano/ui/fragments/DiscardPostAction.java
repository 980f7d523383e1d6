/*
 * Function object that, when invoked with a SyncService receiver, discards the post identified by
 * the workspace, thread and post ids in a ConversationActions. It returns Unit and reads the ids
 * at call time, not at construction.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardPostAction extends Lambda implements Function1 {
    public final ConversationActions state;

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions actions = this.state;
        syncService.discardPost(actions.workspaceId, actions.threadId, actions.postId);
        return Unit.INSTANCE;
    }

    public DiscardPostAction(ConversationActions conversationActions) {
        super(1);
        this.state = conversationActions;
    }
}
