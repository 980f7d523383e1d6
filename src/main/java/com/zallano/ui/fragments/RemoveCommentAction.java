/*
 * Function of one argument that, given a SyncService, queues a task on its executor to remove one
 * comment. The comment is located by the captured actions' workspace, thread and post ids plus the
 * comment id fixed at construction.
 */
package com.zallano.ui.fragments;

import app.sync.CommentRemoveTask;
import app.sync.SyncService;

public final class RemoveCommentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ConversationActions actions;
    public final long commentId;

    public RemoveCommentAction(ConversationActions conversationActions, long commentId) {
        super(1);
        this.actions = conversationActions;
        this.commentId = commentId;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        ConversationActions actions = this.actions;
        // For comment id 7 the log label is "removeComment: 7".
        String log = "removeComment: " + commentId;
        syncService.executor.execute(new CommentRemoveTask(log, syncService, actions.workspaceId, actions.threadId, actions.postId, commentId, 1));
        return kotlin.Unit.INSTANCE;
    }
}
