/*
 * Function object that, when invoked with a SyncService receiver, asks it to load one comment. The
 * workspace, thread, post and comment ids are read from a shared ConversationActions at call time,
 * the trailing 1 is passed through unchanged, and the result is Unit.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RunWithUserRangeAction extends Lambda implements Function1 {
    public final ConversationActions state;

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions actions = this.state;
        syncService.loadComment(actions.workspaceId, actions.threadId, actions.postId, actions.commentId, 1);
        return Unit.INSTANCE;
    }

    public RunWithUserRangeAction(ConversationActions conversationActions) {
        super(1);
        this.state = conversationActions;
    }
}
