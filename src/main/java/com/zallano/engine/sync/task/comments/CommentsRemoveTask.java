/*
 * Asks the server to remove one comment, sending only its id. applyLocally has the sync manager
 * reload that comment from its workspace, channel and post ids, and the server reply is ignored.
 */
package com.zallano.engine.sync.task.comments;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class CommentsRemoveTask extends DependentTask {

    public CommentsRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/remove", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // The comment and post ids go into the intent extras; the workspace and channel ids are
        // not included.
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadComment(ticket.workspaceId, ticket.channelId, ticket.postId, ticket.commentId,
                2);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.commentId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // ignore response
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
