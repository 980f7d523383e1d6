/*
 * Removes an attachment from a message, comment or thread. The target is the first id that is not
 * -1, checked in the fixed order message, comment, post, and that same order drives the request
 * body, the version update after the response and the local reload. The attachment id comes from
 * the ticket extras and is copied into the intent along with every target id.
 */
package com.zallano.engine.sync.task.attacments;

import android.content.Intent;
import android.text.TextUtils;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.util.VersionUtils;

public class AttachmentsRemoveTask extends DependentTask {

    public AttachmentsRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/attachments/remove", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Returning null signals that no request can be built: an empty or missing attachment id,
        // or a ticket whose three target ids are all -1.
        String attachmentId = (String) ticket.getExtra("attachment_id");
        if (TextUtils.isEmpty(attachmentId)) {
            return null;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("attachment_id", attachmentId);
        // Example: messageId 7 and postId 3 sends message_id 7 only, since the message branch
        // wins; posts are sent under the key thread_id.
        if (ticket.messageId != -1L) {
            builder.addParam("message_id", ticket.messageId);

        } else if (ticket.commentId != -1L) {
            builder.addParam("comment_id", ticket.commentId);

        } else if (ticket.postId != -1L) {
            builder.addParam("thread_id", ticket.postId);

        } else {
            return null;
        }
        return builder;
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // The stored version of the item the request targeted is read and written back through
        // VersionUtils.normalizeVersion; with all ids at -1 nothing is written.
        if (ticket.messageId != -1L) {
            long version = DbMapper.readLongOrZero(getTaskContext()
                    .getDbAdapter()
                    .queryMessageVersion(ticket.messageId));
            getTaskContext()
                    .getDbAdapter()
                    .updateMessageVersion(ticket.messageId, VersionUtils.normalizeVersion(version));

        } else if (ticket.commentId != -1L) {
            long version = DbMapper.readLongOrZero(getTaskContext()
                    .getDbAdapter()
                    .queryCommentVersion(ticket.commentId));
            getTaskContext()
                    .getDbAdapter()
                    .updateCommentVersion(ticket.commentId, VersionUtils.normalizeVersion(version));

        } else if (ticket.postId != -1L) {
            long version = DbMapper.readLongOrZero(getTaskContext()
                    .getDbAdapter()
                    .queryPostVersion(ticket.postId));
            getTaskContext()
                    .getDbAdapter()
                    .updatePostVersion(ticket.postId, VersionUtils.normalizeVersion(version));
        }
    }

    @Override
    public void applyLocally() {
        // Reload uses the same message, comment, post precedence; messages need the conversation
        // id, comments and posts the channel id.
        if (ticket.messageId != -1L) {
            getTaskContext()
                    .getSyncManager()
                    .loadMessage(ticket.workspaceId, ticket.conversationId, ticket.messageId, 2);

        } else if (ticket.commentId != -1L) {
            getTaskContext()
                    .getSyncManager()
                    .loadComment(ticket.workspaceId, ticket.channelId, ticket.postId, ticket.commentId, 2);

        } else if (ticket.postId != -1L) {
            getTaskContext()
                    .getSyncManager()
                    .loadPost(ticket.workspaceId, ticket.channelId, ticket.postId, null, 2);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.attachment_id", (String) ticket.getExtra("attachment_id"));
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.post_id", ticket.postId);
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.message_id", ticket.messageId);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
