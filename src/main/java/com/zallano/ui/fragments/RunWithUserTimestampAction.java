package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs against SyncService to discard one comment. The comment is identified by the ids in state
 * plus the comment id given at construction.
 */
public final class RunWithUserTimestampAction extends Lambda implements Function1 {
    public final ConversationActions state;
    public final long commentId;

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions actions = this.state;
        // state is read at invoke time, so ids changed after construction are used.
        syncService.discardComment(actions.workspaceId, actions.threadId, actions.postId, this.commentId);
        return Unit.INSTANCE;
    }

    public RunWithUserTimestampAction(ConversationActions conversationActions, long commentId) {
        super(1);
        this.state = conversationActions;
        this.commentId = commentId;
    }
}
