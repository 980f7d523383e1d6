/*
 * Turns a reaction sync ticket into a request body and keeps its target ids for later steps.
 * buildBody copies the ticket values into the public fields that putExtras and updateVersions
 * read, so it has to run before them. The code treats an id of -1 as absent.
 */
package com.zallano.engine.sync.task.reactions.util;

import android.content.Intent;

import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.SyncTaskContext;
import com.zallano.util.VersionUtils;

public class ReactionDelegate {
    public long workspaceId;
    public long sourceId;

    public long threadId;
    public long commentId;
    public long conversationId;
    public long messageId;
    public long userId;
    public String reaction;

    /**
     * Only ids that are present are added, and reaction is always sent. With threadId 4, commentId
     * 9 and messageId -1, the body holds comment_id 9 and reaction but no thread_id.
     */
    public BodyBuilder buildBody(SyncTicket syncTicket) {
        workspaceId = syncTicket.workspaceId;
        sourceId = syncTicket.channelId;

        threadId = syncTicket.postId;
        commentId = syncTicket.commentId;
        conversationId = syncTicket.conversationId;
        messageId = syncTicket.messageId;
        userId = (Long) syncTicket.getExtra("user_id");
        reaction = (String) syncTicket.getExtra("reaction");

        BodyBuilder bodyBuilder = BodyBuilder.create();

        // The thread id is only sent when the reaction is not on a comment.
        bodyBuilder.addParamIf("thread_id", threadId, threadId != -1 && commentId == -1);
        bodyBuilder.addParamIf("comment_id", commentId, commentId != -1);
        bodyBuilder.addParamIf("message_id", messageId, messageId != -1);
        bodyBuilder.addParam("reaction", reaction);

        return bodyBuilder;
    }

    /**
     * If this runs before buildBody, every id here is 0 and reaction is null, which are the field
     * defaults.
     */
    public void putExtras(Intent intent) {
        intent.putExtra("extras.post_id", threadId);
        intent.putExtra("extras.comment_id", commentId);
        intent.putExtra("extras.conversation_id", conversationId);
        intent.putExtra("extras.message_id", messageId);
        intent.putExtra("extras.reaction", reaction);
    }

    /**
     * Only the most specific present target is touched, checking message, then comment, then
     * thread. With messageId 5 and commentId 7, only the message version is rewritten. If all
     * three are -1, nothing is written.
     */
    public final void updateVersions(SyncTaskContext syncTaskContext) {
        final long version;
        if (messageId != -1) {
            version = DbMapper.readLongOrZero(syncTaskContext.getDbAdapter().queryMessageVersion(messageId));
            syncTaskContext.getDbAdapter().updateMessageVersion(messageId, VersionUtils.normalizeVersion(version));
        } else if (commentId != -1) {
            version = DbMapper.readLongOrZero(syncTaskContext.getDbAdapter().queryCommentVersion(commentId));
            syncTaskContext.getDbAdapter().updateCommentVersion(commentId, VersionUtils.normalizeVersion(version));
        } else if (threadId != -1) {
            version = DbMapper.readLongOrZero(syncTaskContext.getDbAdapter().queryThreadVersion(threadId));
            syncTaskContext.getDbAdapter().updateThreadVersion(threadId, VersionUtils.normalizeVersion(version));
        }
    }
}
