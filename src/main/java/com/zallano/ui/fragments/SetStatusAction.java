/*
 * Against a SyncService receiver, loads the post using the workspace, thread and post ids held by
 * the shared conversation actions, then returns Unit.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class SetStatusAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ConversationActions state;

    public SetStatusAction(ConversationActions conversationActions) {
        super(1);
        this.state = conversationActions;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService sync = (SyncService) receiver;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sync, "$this$runAction");
        ConversationActions state = this.state;
        // The ids are read from ConversationActions each time the action runs, not captured when
        // it is built.
        sync.loadPostCheckBreakingSequence(state.workspaceId, state.threadId, state.postId, 1);
        return kotlin.Unit.INSTANCE;
    }
}
