package app.sync;

import android.database.Cursor;

import app.Logger2;
import app.model.ApiError;
import app.model.ApiParseError;
import app.model.AttachmentInfo;
import app.model.BatchParseError;
import app.model.Comment;
import app.model.DetailedError;
import app.model.FileTooBigError;
import app.model.GeneralError;
import app.model.InternalError;
import app.model.JobState;
import app.model.Message2;
import app.model.NullApiResponse;
import app.model.NullBatchedApiError;
import app.model.ParseError;
import app.model.Post;
import app.model.TimeoutError;
import app.model.UnparsableResponseError;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.zallano.model.SensitiveValue;
import com.zallano.util.IdGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One queued sync job: its action (the endpoint key), priority, extras and the ids of its target,
 * with its state, retry count and last error. Equality and hashCode use only the action, the
 * extras and the seven target ids. Ids that are not set stay -1.
 */
public class SyncTicket {
    public final long id;
    public final String action;
    public final int priority;
    public final Map<String, Object> extras;
    public long workspaceId;
    public long channelId;
    public long postId;
    public long commentId;
    public long conversationId;
    public long messageId;
    public long groupId;
    public JobState state;
    public int retryCount;
    public ApiError error;
    public final JobState initialState;

    public SyncTicket(long id, String action, int priority, Map<String, Object> extras, long workspaceId,
            long channelId, long postId, long commentId, long conversationId, long messageId, long groupId,
            JobState state, int retryCount, ApiError error, JobState initialState) {
        this.id = id;
        this.action = action;
        this.priority = priority;
        this.extras = extras;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.groupId = groupId;
        this.state = state;
        this.retryCount = retryCount;
        this.error = error;
        this.initialState = initialState;
    }

    /**
     * The defaults mask marks the trailing arguments that take their defaults: bit 12 a retry count
     * of 0, bit 13 no error, bit 14 the initial state equal to the state.
     */
    public SyncTicket(long id, String action, int priority, Map<String, Object> extras, long workspaceId,
            long channelId, long postId, long commentId, long conversationId, long messageId, long groupId,
            JobState state, int retryCount, ApiError error, JobState initialState, int defaults) {
        this(id, action, priority, extras, workspaceId, channelId, postId, commentId, conversationId, messageId,
                groupId, state, (defaults & 0x1000) != 0 ? 0 : retryCount, (defaults & 0x2000) != 0 ? null : error,
                (defaults & 0x4000) != 0 ? state : initialState);
    }

    /**
     * Reads a ticket from a row of the sync_tasks table.
     */
    public SyncTicket(ObjectMapper mapper, Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("action")),
                cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
                readExtras(mapper, cursor.getString(cursor.getColumnIndexOrThrow("extras"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("comment_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("message_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("group_id")),
                JobState.VALUES[cursor.getInt(cursor.getColumnIndexOrThrow("task_state"))],
                cursor.getInt(cursor.getColumnIndexOrThrow("retry_count")),
                readError(cursor),
                null, 0x4000);
    }

    private static Map<String, Object> readExtras(ObjectMapper mapper, String json) {
        try {
            return new HashMap<>(mapper.<Map<String, Object>>readValue(json,
                    TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, Object.class)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null error_code means no error. Codes -1 to -9 are the shared errors, other negative codes
     * a GeneralError, and zero or positive codes a DetailedError with error_id as its detail.
     */
    private static ApiError readError(Cursor cursor) {
        int index = cursor.getColumnIndexOrThrow("error_code");
        if (cursor.isNull(index)) {
            return null;
        }
        int code = cursor.getInt(index);
        switch (code) {
            case -1: return InternalError.INSTANCE;
            case -2: return TimeoutError.INSTANCE;
            case -3: return NullApiResponse.INSTANCE;
            case -4: return NullBatchedApiError.INSTANCE;
            case -5: return UnparsableResponseError.INSTANCE;
            case -6: return BatchParseError.INSTANCE;
            case -7: return ParseError.INSTANCE;
            case -8: return ApiParseError.INSTANCE;
            case -9: return FileTooBigError.INSTANCE;
            default:
                String message = cursor.getString(cursor.getColumnIndexOrThrow("error_string"));
                return code < 0 ? new GeneralError(code, message)
                        : new DetailedError(code, message, cursor.getString(cursor.getColumnIndexOrThrow("error_id")));
        }
    }

    /**
     * Unwraps a SensitiveValue.
     */
    public Object getExtra(String key) {
        Object value = extras.get(key);
        return value instanceof SensitiveValue ? ((SensitiveValue) value).getValue() : value;
    }

    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }

    /**
     * Types 1 to 7 select the workspace, channel, post, comment, conversation, message and group
     * id; the id changes only when it equals oldId.
     */
    public void replaceId(int type, long oldId, long newId) {
        switch (type) {
            case 1: if (workspaceId == oldId) workspaceId = newId; break;
            case 2: if (channelId == oldId) channelId = newId; break;
            case 3: if (postId == oldId) postId = newId; break;
            case 4: if (commentId == oldId) commentId = newId; break;
            case 5: if (conversationId == oldId) conversationId = newId; break;
            case 6: if (messageId == oldId) messageId = newId; break;
            case 7: if (groupId == oldId) groupId = newId; break;
            default: break;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SyncTicket)) return false;
        SyncTicket ticket = (SyncTicket) other;
        return action.equals(ticket.action) && extras.equals(ticket.extras) && workspaceId == ticket.workspaceId
                && channelId == ticket.channelId && postId == ticket.postId && commentId == ticket.commentId
                && conversationId == ticket.conversationId && messageId == ticket.messageId
                && groupId == ticket.groupId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, extras, workspaceId, channelId, postId, commentId, conversationId, messageId,
                groupId);
    }

    @Override
    public String toString() {
        return "SyncTicket(id=" + id + ", action=" + action + ", priority=" + priority + ", extras=" + extras
                + ", workspaceId=" + workspaceId + ", channelId=" + channelId + ", postId=" + postId
                + ", commentId=" + commentId + ", conversationId=" + conversationId + ", messageId=" + messageId
                + ", groupId=" + groupId + ", state=" + state + ", retryCount=" + retryCount + ", error=" + error
                + ", initialState=" + initialState + ')';
    }

    /**
     * Collects the action, priority, extras and target ids of a new ticket.
     */
    public static final class Builder {
        public final String action;
        public final int priority;
        public final Map<String, Object> extras = new LinkedHashMap<>();
        public long workspaceId = -1L;
        public long channelId = -1L;
        public long postId = -1L;
        public long commentId = -1L;
        public long conversationId = -1L;
        public long messageId = -1L;
        public long groupId = -1L;

        public Builder(String action, int priority) {
            this.action = action;
            this.priority = priority;
        }

        public Builder putExtra(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public Builder putLong(String key, Long value) {
            return putExtra(key, value);
        }

        public Builder putBoolean(String key, Boolean value) {
            return putExtra(key, value);
        }

        public Builder putLongArray(String key, long[] value) {
            return putExtra(key, value);
        }

        public Builder setWorkspaceId(long id) {
            checkId(id);
            workspaceId = id;
            return this;
        }

        public Builder setChannelId(long id) {
            checkId(id);
            channelId = id;
            return this;
        }

        public Builder setPostId(long id) {
            checkId(id);
            postId = id;
            return this;
        }

        public Builder setCommentId(long id) {
            checkId(id);
            commentId = id;
            return this;
        }

        public Builder setConversationId(long id) {
            checkId(id);
            conversationId = id;
            return this;
        }

        /**
         * The workspace id is always taken; the other ids only when set (not -1).
         */
        public Builder setAttachment(AttachmentInfo info) {
            setWorkspaceId(info.workspaceId);
            if (info.channelId != -1L) setChannelId(info.channelId);
            if (info.postId != -1L) setPostId(info.postId);
            if (info.commentId != -1L) setCommentId(info.commentId);
            if (info.conversationId != -1L) setConversationId(info.conversationId);
            if (info.messageId != -1L) {
                checkId(info.messageId);
                messageId = info.messageId;
            }
            return this;
        }

        public Builder setPost(Post post) {
            setWorkspaceId(post.workspaceId);
            setChannelId(post.channelId);
            return setPostId(post.modelId);
        }

        public Builder setComment(Comment comment) {
            setWorkspaceId(comment.workspaceId);
            setChannelId(comment.channelId);
            setPostId(comment.postId);
            return setCommentId(comment.modelId);
        }

        public Builder setMessage(Message2 message) {
            setWorkspaceId(message.workspaceId);
            setConversationId(message.conversationId);
            checkId(message.modelId);
            messageId = message.modelId;
            return this;
        }

        public Builder putParam(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder extra(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder arg(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder addExtra(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder withInfo(AttachmentInfo info) {
            return setAttachment(info);
        }

        public void addId(long id) {
            checkId(id);
        }

        public void validateId(long id) {
            checkId(id);
        }

        /**
         * Only logs 0 and -1 as unexpected; the id is still used.
         */
        public void checkId(long id) {
            if (id == 0L || id == -1L) {
                Logger2.logError("SyncTicket.Builder", null,
                        new Throwable("create sync ticket '" + action + "' with unexpected id: " + id));
            }
        }

        /**
         * A new ticket gets a fresh id and starts WAITING.
         */
        public SyncTicket build() {
            return new SyncTicket(IdGenerator.elapsedNanos(), action, priority, extras, workspaceId, channelId, postId,
                    commentId, conversationId, messageId, groupId, JobState.WAITING, 0, null, JobState.WAITING);
        }
    }
}
