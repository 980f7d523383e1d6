/*
 * Function of one argument that, given a SyncService, queues a task on its executor to update one
 * comment with the text and user ids captured at construction.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import app.sync.UpdateCommentTask;

public final class UpdateCommentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long commentId;
    public final String text;
    public final long[] userIds;

    public UpdateCommentAction(long commentId, String text, long[] userIds) {
        super(1);
        this.commentId = commentId;
        this.text = text;
        this.userIds = userIds;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        String log = "updateComment: " + commentId;
        // Unlike the remove action, this passes no workspace, thread or post id, only the comment
        // id. For comment id 7 the log label is "updateComment: 7".
        syncService.executor.execute(new UpdateCommentTask(log, syncService, commentId, text, userIds, 1));
        return kotlin.Unit.INSTANCE;
    }
}
