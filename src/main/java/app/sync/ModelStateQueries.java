/*
 * Static helpers for the sync requests. hasUnsyncedStates reads the model_states rows that match
 * an attachment's six ids and reports whether any of them is not yet SYNCED. The other two methods
 * fill a SyncRequest.Builder with ids and extras, treating -1 as an absent id. They only fill the
 * builder; the caller builds and submits it.
 */
package app.sync;

import android.database.Cursor;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.AttachmentInfo;
import app.model.SendStatus;
import com.zallano.model.SensitiveValue;

import java.util.ArrayList;
import java.util.List;

public final class ModelStateQueries {

    // Whether any stored model state for the attachment's ids is not yet synced
    public static boolean hasUnsyncedStates(ChatRepository repository,
                              AttachmentInfo attachmentInfo
    ) {
        long workspaceId = attachmentInfo.workspaceId;
        long channelId = attachmentInfo.channelId;
        long postId = attachmentInfo.postId;
        long commentId = attachmentInfo.commentId;
        long conversationId = attachmentInfo.conversationId;
        long messageId = attachmentInfo.messageId;
        DatabaseHelper databaseHelper = repository.databaseHelper;
        // The selection matches all six ids exactly, requires user_id and group_id to be -1, and
        // compares attachment_id against the repository's literal for "null". Only the model_state
        // column is read.
        String[] columns = {"model_states.model_state"};
        StringBuilder selection = new StringBuilder("\n        model_states.workspace_id=").append(workspaceId)
                .append(" \n        AND model_states.channel_id=");
        selection.append(channelId);
        selection.append(" \n        AND model_states.post_id=").append(postId).append(" \n        AND model_states.comment_id=");
        selection.append(commentId);
        selection.append(" \n        AND model_states.conversation_id=").append(conversationId).append(" \n        AND model_states.message_id=");
        Cursor modelStateCursor = DatabaseHelper.query(databaseHelper, "model_states", columns,
                selection.append(messageId)
                        .append(" \n        AND model_states.user_id=-1 \n        AND model_states.group_id=-1 \n        AND model_states.attachment_id!=")
                        .append(repository.toSqlLiteral("null")).append("\n        ").toString(), null, "model_states.attachment_id", null, null,
                0, 232);
        List<SendStatus> statusList;
        try {
            statusList = new ArrayList<>();
            // An empty cursor leaves the list empty, and the method then returns false.
            if (!CursorReader.isEmpty(modelStateCursor)) {
                for (; !modelStateCursor.isAfterLast(); modelStateCursor.moveToNext()) {
                    // Column 0 holds the SendStatus ordinal and is mapped through
                    // SendStatus.VALUES. An ordinal outside that array would throw here, and the
                    // finally block still closes the cursor.
                    statusList.add(SendStatus.VALUES[modelStateCursor.getInt(0)]);
                }
            }
        } finally {
            modelStateCursor.close();
        }

        // Returns true at the first status that is not SYNCED. Example: [SYNCED, PENDING] gives
        // true, and all SYNCED gives false.
        boolean hasUnsynced = false;
        for (SendStatus status : statusList) {
            if (status != SendStatus.SYNCED) {
                hasUnsynced = true;
                break;
            }
        }
        return hasUnsynced;
    }



    /**
     * The workspace id and model type are always added. After that, exactly one branch applies:
     * channel and post when both are set, the channel alone, or the conversation only when there
     * is no channel. Example: channel 5, post -1 and conversation 9 add only channel 5. A post
     * without a channel is dropped.
     */
    public static void addModelIds(
            SyncRequest.Builder builder,
            long workspaceId,
            long channelId,
            long postId,
            long conversationId,
            String modelType
    ) {
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.extras.put("extras.model_type", modelType);
        if (channelId != -1L && postId != -1L) {
            builder.addId(channelId);
            builder.channelId = channelId;
            builder.addId(postId);
            builder.postId = postId;
        } else if (channelId != -1L) {
            builder.addId(channelId);
            builder.channelId = channelId;
        } else if (conversationId != -1L) {
            builder.addId(conversationId);
            builder.conversationId = conversationId;
        }
    }

    /**
     * Unlike addModelIds, each of the five optional ids is checked on its own and added when it is
     * not -1, in the order channel, post, comment, conversation, message. Example: conversation 9
     * and message 3, with the rest -1, add workspace, 9 and 3.
     */
    public static void addReactionIds(
            SyncRequest.Builder builder,
            long workspaceId,
            long channelId,
            long postId,
            long commentId,
            long conversationId,
            long messageId,
            long userId,
            String reaction
    ) {
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        // Boxed so the extras map holds a Long even when the user id is -1.
        Long boxedUserId = userId;
        builder.extras.put("user_id", boxedUserId);
        // The reaction text is wrapped in SensitiveValue rather than stored as a plain string.
        builder.extras.put("reaction", new SensitiveValue(reaction));
        if (channelId != -1L) {
            builder.addId(channelId);
            builder.channelId = channelId;
        }
        if (postId != -1L) {
            builder.addId(postId);
            builder.postId = postId;
        }
        if (commentId != -1L) {
            builder.addId(commentId);
            builder.commentId = commentId;
        }
        if (conversationId != -1L) {
            builder.addId(conversationId);
            builder.conversationId = conversationId;
        }
        if (messageId != -1L) {
            builder.addId(messageId);
            builder.messageId = messageId;
        }
    }


}
