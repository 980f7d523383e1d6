/*
 * Reads attachment sync states from the local database and fills SyncTicket.Builder fields for
 * model and reaction changes. hasUnsyncedState queries model_states for rows matching an
 * AttachmentInfo, while the two apply methods treat -1 as an absent id and pass each present id
 * through builder.checkId before storing it.
 */
package com.zallano.engine.sync;

import android.database.Cursor;

import com.zallano.db.Db;
import com.zallano.db.DbAdapter;
import com.zallano.db.DbMapper;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.ModelState;

import java.util.ArrayList;
import java.util.List;

public final class SyncManagerUtils {

    /**
     * Returns true when at least one matching row holds a state other than SYNCED, and false when
     * every row is SYNCED or no row matches. All six ids from attachmentInfo are concatenated into
     * the selection and must match exactly, so an id of -1 there only matches rows stored with -1;
     * user_id and group_id are fixed at -1.
     */
    public static boolean hasUnsyncedState(DbAdapter dbAdapter, AttachmentInfo attachmentInfo) {
        List<ModelState> modelStates = new ArrayList<>();
        long workspaceId = attachmentInfo.workspaceId;
        long channelId = attachmentInfo.channelId;
        long postId = attachmentInfo.postId;
        long commentId = attachmentInfo.commentId;
        long conversationId = attachmentInfo.conversationId;
        long messageId = attachmentInfo.messageId;
        // The last argument is the mask of the parameters left at their defaults.
        Cursor cursor = Db.query(dbAdapter.db, "model_states", new String[]{"model_states.model_state"},
                "\n        model_states.workspace_id=" + workspaceId
                        + " \n        AND model_states.channel_id=" + channelId
                        + " \n        AND model_states.post_id=" + postId
                        + " \n        AND model_states.comment_id=" + commentId
                        + " \n        AND model_states.conversation_id=" + conversationId
                        + " \n        AND model_states.message_id=" + messageId
                        + " \n        AND model_states.user_id=-1 \n        AND model_states.group_id=-1 \n        AND model_states.attachment_id!="
                        + dbAdapter.escapeSql("null") + "\n        ", null, "model_states.attachment_id", null,
                null, 0, 232);
        // The finally block closes the cursor even if the state lookup below throws.
        try {
            if (!DbMapper.isEmpty(cursor)) {
                while (!cursor.isAfterLast()) {
                    int modelState = cursor.getInt(0);
                    // The stored integer indexes ModelState.allStates directly, so it must lie
                    // within the array; a stored 2 becomes allStates[2].
                    modelStates.add(ModelState.allStates[modelState]);
                    cursor.moveToNext();
                }
            }

        } finally {
            cursor.close();
        }
        boolean hasSynced = false;
        // The scan stops at the first state that is not SYNCED; an empty list leaves the result
        // false.
        for (ModelState modelState : modelStates) {
            if (modelState != ModelState.SYNCED) {
                hasSynced = true;
                break;
            }
        }
        return hasSynced;
    }

    /**
     * Always sets workspaceId and the model type, then at most one location, in this order of
     * preference: channel plus post, channel alone, or conversation.
     */
    public static void applyModelExtras(SyncTicket.Builder builder, long workspaceId, long channelId, long postId, long conversationId, String type) {
        builder.checkId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.extras.put("extras.model_type", type);
        // For example, channelId 5, postId -1 and conversationId 9 take the channel-only branch,
        // so the conversation id is not stored.
        if (channelId != -1 && postId != -1) {
            builder.checkId(channelId);
            builder.channelId = channelId;
            builder.checkId(postId);
            builder.postId = postId;
        } else if (channelId != -1) {
            builder.checkId(channelId);
            builder.channelId = channelId;
        } else if (conversationId != -1) {
            builder.checkId(conversationId);
            builder.conversationId = conversationId;
        }
    }

    /**
     * Unlike applyModelExtras, each id is applied on its own, so a reaction can carry any
     * combination of channel, post, comment, conversation and message ids.
     */
    public static void applyReactionExtras(SyncTicket.Builder builder, long workspaceId, long channelId, long postId, long commentId, long conversationId, long messageId, long userId, String reaction) {
        builder.checkId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.extras.put("user_id", userId);
        // The reaction text goes through putSensitiveString, while user_id goes straight into
        // extras.
        builder.putSensitiveString("reaction", reaction);

        if (channelId != -1) {
            builder.checkId(channelId);
            builder.channelId = channelId;
        }
        if (postId != -1) {
            builder.checkId(postId);
            builder.postId = postId;
        }
        if (commentId != -1) {
            builder.checkId(commentId);
            builder.commentId = commentId;
        }
        if (conversationId != -1) {
            builder.checkId(conversationId);
            builder.conversationId = conversationId;
        }
        if (messageId != -1) {
            builder.checkId(messageId);
            builder.messageId = messageId;
        }
    }
}
