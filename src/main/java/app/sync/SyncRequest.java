/*
 * Describes one queued sync operation: an action name, a priority, id fields for the entities it
 * touches and a free-form extras map, plus job state, retry count and last error. The Builder
 * gathers ids, which default to -1, and extras; its validateId logs but never rejects 0 or -1, and
 * build stamps a clock-based id. A second constructor rebuilds a ticket from a database cursor,
 * parsing extras JSON with the given ObjectMapper and turning stored error codes back into
 * ApiError objects. replaceId rewrites ids in place, and equals and hashCode compare only the
 * action, extras and ids.
 */
package app.sync;

import android.database.Cursor;

import app.AppLog;
import app.model.ApiError;
import app.model.AttachmentInfo;
import app.model.GeneralError;
import app.model.Comment;
import app.model.InternalError;
import app.model.TimeoutError;
import app.model.NullApiResponse;
import app.model.NullBatchedApiError;
import app.model.UnparsableResponseError;
import app.model.BatchParseError;
import app.model.ParseError;
import app.model.ApiParseError;
import app.model.FileTooBigError;
import app.model.JobState;
import app.model.Message2;
import app.model.Post;
import app.model.DetailedError;
import app.util2.ClockUtils;
import app.util5.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.zallano.model.SensitiveValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Sync ticket; request specific values are kept in the generic "extras" map, which is stored as JSON
public class SyncRequest {
    /**
     * Collects a ticket's fields before build. The id fields are public, so tasks either call a
     * with or set method, or call validateId and assign the field themselves; a field never set
     * stays -1.
     */
    public static class Builder {
        public final String action;
        public final int priority;

        /**
         * Insertion order is kept, so extras print in the order they were put; putting an existing
         * key again replaces the value but keeps its first position.
         */
        public final Map<String, Object> extras = new LinkedHashMap<>();
        public long workspaceId = -1;
        public long channelId = -1;
        public long postId = -1;
        public long commentId = -1;
        public long conversationId = -1;
        public long messageId = -1;
        public long groupId = -1;

        public Builder(String action, int priority) {
            this.action = action;
            this.priority = priority;
        }

        /**
         * workspaceId is always copied and checked, even when it is -1, which then logs a warning.
         * The other five ids are copied only when not -1, and groupId is never touched. Example:
         * channelId -1 and postId 7 set postId to 7 and leave channelId as it was.
         */
        public Builder withAttachmentInfo(AttachmentInfo info) {
            long workspaceId = info.workspaceId;
            validateId(workspaceId);
            this.workspaceId = workspaceId;

            long channelId = info.channelId;
            if(channelId != -1) {
                validateId(channelId);
                this.channelId = channelId;
            }

            long postId = info.postId;
            if(postId != -1) {
                validateId(postId);
                this.postId = postId;
            }

            long commentId = info.commentId;
            if(commentId != -1) {
                validateId(commentId);
                this.commentId = commentId;
            }

            long conversationId = info.conversationId;
            if(conversationId != -1) {
                validateId(conversationId);
                this.conversationId = conversationId;
            }

            long messageId = info.messageId;
            if(messageId != -1) {
                validateId(messageId);
                this.messageId = messageId;
            }

            return this;
        }

        /**
         * Unlike withAttachmentInfo, all four ids are validated and copied even when -1, and the
         * comment's modelId becomes commentId.
         */
        public Builder withComment(Comment comment) {
            long workspaceId = comment.workspaceId;
            validateId(workspaceId);
            this.workspaceId = workspaceId;

            long channelId = comment.channelId;
            validateId(channelId);
            this.channelId = channelId;

            long postId = comment.postId;
            validateId(postId);
            this.postId = postId;

            long commentId = comment.modelId;
            validateId(commentId);
            this.commentId = commentId;
            return this;
        }

        /**
         * Sets only the workspace, conversation and message ids; the message's modelId becomes
         * messageId, and the channel and post ids keep their values.
         */
        public Builder withMessage(Message2 message) {
            long workspaceId = message.workspaceId;
            validateId(workspaceId);
            this.workspaceId = workspaceId;

            long conversationId = message.conversationId;
            validateId(conversationId);
            this.conversationId = conversationId;

            long messageId = message.modelId;
            validateId(messageId);
            this.messageId = messageId;
            return this;
        }

        /**
         * The post's modelId becomes postId; the comment and conversation ids are left as they
         * are.
         */
        public Builder withPost(Post post) {
            long workspaceId = post.workspaceId;
            validateId(workspaceId);
            this.workspaceId = workspaceId;

            long channelId = post.channelId;
            validateId(channelId);
            this.channelId = channelId;

            long postId = post.modelId;
            validateId(postId);
            this.postId = postId;
            return this;
        }

        public SyncRequest build() {
            // Each call takes a fresh clock value, so building the same contents twice gives two
            // tickets with different ids that still compare equal, since equals ignores id.
            long id = ClockUtils.monotonicNanos();
            // 28672: retryCount, error and initialState take their defaults
            return new SyncTicket(id, action, priority, extras, workspaceId, channelId, postId, commentId, conversationId, messageId, groupId, JobState.WAITING, 0, null, null, 28672);
        }

        /**
         * Only logs: the id is not rejected, and callers assign it afterwards anyway. Example:
         * validateId(0) on action sync.groups_add logs "create sync ticket 'sync.groups_add' with
         * unexpected id: 0" and returns normally.
         */
        public void validateId(long id) {
            if(id == 0 || id == -1) {
                // log error
                Throwable t = new Throwable("create sync ticket '" + action + "' with unexpected id: " + id);
                // 2: the message argument takes its default
                AppLog.logWarning("SyncTicket.Builder", null, t, 2);
            }
        }

        /**
         * Null values are stored as given, so hasExtra then returns true while getExtra returns
         * null.
         */
        public Builder putBoolean(String key, Boolean value) {
            extras.put(key, value);
            return this;
        }

        public Builder putInteger(String key, Integer value) {
            extras.put(key, value);
            return this;
        }

        public Builder putLong(String key, Long value) {
            extras.put(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            extras.put(key, value);
            return this;
        }

        /**
         * The map holds the caller's array itself, so writing into that array afterwards changes
         * what the extras contain.
         */
        public Builder putLongArray(String key, long[] value) {
            extras.put(key, value);
            return this;
        }

        // the value is stored wrapped as sensitive
        public Builder putSensitiveString(String key, String value) {
            // getExtra unwraps the SensitiveValue, while equals and hashCode see the wrapper.
            this.extras.put(key, new SensitiveValue(value));
            return this;
        }

        // The same steps under the names the sync tasks call them by.

        public Builder putExtra(String key, Object value) {
            extras.put(key, value);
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

        /**
         * withId, addId, checkId and setId only run the check and set no field; the caller still
         * has to assign the id.
         */
        public void withId(long id) {
            validateId(id);
        }

        public void addId(long id) {
            validateId(id);
        }

        public void checkId(long id) {
            validateId(id);
        }

        /**
         * Validates and assigns in one call, matching the validateId-then-assign steps the tasks
         * write out. Setters exist for five ids; messageId is set only through withMessage,
         * withAttachmentInfo or their aliases, and groupId only by direct assignment.
         */
        public Builder setWorkspaceId(long id) {
            validateId(id);
            workspaceId = id;
            return this;
        }

        public Builder setChannelId(long id) {
            validateId(id);
            channelId = id;
            return this;
        }

        public Builder setPostId(long id) {
            validateId(id);
            postId = id;
            return this;
        }

        public Builder setCommentId(long id) {
            validateId(id);
            commentId = id;
            return this;
        }

        public Builder setConversationId(long id) {
            validateId(id);
            conversationId = id;
            return this;
        }

        public Builder setAttachment(AttachmentInfo info) {
            return withAttachmentInfo(info);
        }

        public Builder withInfo(AttachmentInfo info) {
            return withAttachmentInfo(info);
        }

        public Builder setPost(Post post) {
            return withPost(post);
        }

        public Builder setComment(Comment comment) {
            return withComment(comment);
        }

        public Builder setMessage(Message2 message) {
            return withMessage(message);
        }

        public Builder add(String key, Object value) {
            return putExtra(key, value);
        }

        public void setId(long id) {
            validateId(id);
        }

        public Builder putComment(Comment comment) {
            return withComment(comment);
        }

        public Builder putMessage(Message2 message) {
            return withMessage(message);
        }

        /** An encoded personal value (the user's name): stored as sensitive, like putSensitiveString. */
        public Builder putEncodedString(String key, String value) {
            return putSensitiveString(key, value);
        }

        /**
         * Each encode call is a separate build, so it yields a new id every time.
         */
        public SyncRequest encode() {
            return build();
        }
    }

    /** The builder under the name the Kotlin sync tasks use. */
    public static class SyncRequestBuilder extends Builder {
        public SyncRequestBuilder(String action, int priority) {
            super(action, priority);
        }
    }

    /**
     * Comes from build's clock value, or from the _id column when the ticket is read back.
     */
    public final long id;
    public final String action;
    public final int priority;
    public final Map<String, Object> extras;

    /**
     * Not final, so replaceId can rewrite them on an existing ticket.
     */
    public long workspaceId;
    public long channelId;
    public long postId;
    public long commentId;
    public long conversationId;
    public long messageId;
    public long groupId;

    /**
     * state, retryCount and error change over the ticket's life, while initialState stays as set
     * at construction.
     */
    public JobState state;
    public int retryCount;
    public ApiError error;

    public final JobState initialState;

    // defaults is a bit mask of the parameters that take their default values:
    // 0x1000 retryCount (0), 0x2000 error (null), 0x4000 initialState (state)
    public SyncRequest(long id, String action, int priority, Map<String, Object> extras, long workspaceId, long channelId, long postId, long commentId, long conversationId, long messageId, long groupId, JobState state, int retryCount, ApiError error, JobState initialState, int defaults) {
        // Example: defaults 28672 is 0x1000 | 0x2000 | 0x4000, so retryCount becomes 0, error null
        // and initialState equals state whatever was passed. With defaults 0 all three are taken
        // as passed, and initialState may differ from state.
        JobState initial = initialState;
        if((defaults & 0x4000) != 0) {
            initial = state;
        }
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
        this.retryCount = (defaults & 0x1000) != 0 ? 0 : retryCount;
        this.error = (defaults & 0x2000) != 0 ? null : error;

        this.initialState = initial;
    }

    @SuppressWarnings("unchecked") // callers must ensure that the right type is used
    public <T> T getExtra(String key) { // sensitive values are wrapped
        // An absent key yields null. Because of erasure the cast is unchecked here, so a wrong T
        // surfaces as a ClassCastException where the caller uses the result, not inside this
        // method.
        Object value = extras.get(key);
        return (value instanceof SensitiveValue) ? (T)((SensitiveValue)value).value : (T)value;
    }

    /**
     * Tells an absent key apart from one stored with a null value, which getExtra cannot do.
     */
    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }

    /**
     * Type codes 1 to 7 select the workspace, channel, post, comment, conversation, message and
     * group ids; any other code does nothing. The field changes only if it currently holds
     * oldValue: replaceId(3, 15, 42) turns postId 15 into 42 but leaves postId 16 alone. The ids
     * feed hashCode, so a rewritten ticket hashes differently from before.
     */
    public void replaceId(int type, long oldValue, long newValue) {
        // replaces oldValue with newValue in the id field of the given type
        switch(type) {
            case 1:
                if(workspaceId == oldValue) {
                    workspaceId = newValue;
                }
                break;
            case 2:
                if(channelId == oldValue) {
                    channelId = newValue;
                }
                break;
            case 3:
                if(postId == oldValue) {
                    postId = newValue;
                }
                break;
            case 4:
                if(commentId == oldValue) {
                    commentId = newValue;
                }
                break;
            case 5:
                if(conversationId == oldValue) {
                    conversationId = newValue;
                }
                break;
            case 6:
                if(messageId == oldValue) {
                    messageId = newValue;
                }
                break;
            case 7:
                if(groupId == oldValue) {
                    groupId = newValue;
                }
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares action, extras and the seven ids only; id, priority, state, retryCount, error
        // and initialState are ignored. The instanceof check accepts any subclass instance, such
        // as the SyncTicket that build returns.
        if(this == o) return true;
        if(!(o instanceof SyncRequest)) return false;

        SyncRequest that = (SyncRequest)o;

        if(!action.equals(that.action)) return false;
        if(!extras.equals(that.extras)) return false;
        if(workspaceId != that.workspaceId) return false;
        if(channelId != that.channelId) return false;
        if(postId != that.postId) return false;
        if(commentId != that.commentId) return false;
        if(conversationId != that.conversationId) return false;
        if(messageId != that.messageId) return false;
        if(groupId != that.groupId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal tickets hash alike.
        int result = action.hashCode();
        result = 31 * result + extras.hashCode();
        // Each long is folded to an int by XOR of its halves. 0x100000005 gives 0x100000004, whose
        // low 32 bits are 4, and an unset id of -1 gives 0xFFFFFFFF00000000, which contributes 0.
        result = 31 * result + (int)(workspaceId ^ (workspaceId >>> 32));
        result = 31 * result + (int)(channelId ^ (channelId >>> 32));
        result = 31 * result + (int)(postId ^ (postId >>> 32));
        result = 31 * result + (int)(commentId ^ (commentId >>> 32));
        result = 31 * result + (int)(conversationId ^ (conversationId >>> 32));
        result = 31 * result + (int)(messageId ^ (messageId >>> 32));
        result = 31 * result + (int)(groupId ^ (groupId >>> 32));
        return result;
    }

    // constructor for ticket retrieval from database
    public SyncRequest(ObjectMapper ticketObjectMapper, Cursor cursor) {
        // The cursor must already sit on a row; getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is missing.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
        String extrasString = cursor.getString(cursor.getColumnIndexOrThrow("extras"));
        Map<String, Object> extras;
        try {
            MapType mapType = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, Object.class);
            // The extras column is read as a JSON object into a String-to-Object HashMap. A parse
            // failure becomes an IllegalStateException, so one bad row stops the whole
            // constructor.
            extras = ticketObjectMapper.readValue(extrasString, mapType);
        } catch(IOException e) {
            throw new IllegalStateException(e);
        }
        extras = kotlin.collections.MapsKt.toMutableMap(extras); // copies the parsed map

        long workspaceId = cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id"));
        long channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_id"));
        long postId = cursor.getLong(cursor.getColumnIndexOrThrow("post_id"));
        long commentId = cursor.getLong(cursor.getColumnIndexOrThrow("comment_id"));
        long conversationId = cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id"));
        long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("message_id"));
        long groupId = cursor.getLong(cursor.getColumnIndexOrThrow("group_id"));

        // task_state is used as an index into JobState.VALUES; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        JobState state = JobState.VALUES[cursor.getInt(cursor.getColumnIndexOrThrow("task_state"))];
        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retry_count"));

        ApiError error = null;
        int errorCodeIndex = cursor.getColumnIndexOrThrow("error_code");
        // isNull is checked first because Cursor.getInt leaves a NULL column's result to the
        // implementation, and a 0 read here would become a server error code.
        Integer errorCode = cursor.isNull(errorCodeIndex) ? null : cursor.getInt(errorCodeIndex);
        if(errorCode != null) {
            // Codes -1 to -9 reuse shared instances. 0 counts as a server code, since only values
            // below 0 take the GeneralError branch.
            switch(errorCode) {
                case -1:
                    error = InternalError.INSTANCE;
                    break;
                case -2:
                    error = TimeoutError.INSTANCE;
                    break;
                case -3:
                    error = NullApiResponse.INSTANCE;
                    break;
                case -4:
                    error = NullBatchedApiError.INSTANCE;
                    break;
                case -5:
                    error = UnparsableResponseError.INSTANCE;
                    break;
                case -6:
                    error = BatchParseError.INSTANCE;
                    break;
                case -7:
                    error = ParseError.INSTANCE;
                    break;
                case -8:
                    error = ApiParseError.INSTANCE;
                    break;
                case -9:
                    error = FileTooBigError.INSTANCE;
                    break;
                default:
                    // other negative codes carry a message, the rest also an error id
                    if(errorCode < 0) {
                        error = new GeneralError(errorCode, AppUtils.getStringOrNull(cursor, "error_string"));
                    } else {
                        error = new DetailedError(errorCode, AppUtils.getStringOrNull(cursor, "error_string"),
                                AppUtils.getStringOrNull(cursor, "error_id"));
                    }
                    break;
            }
        }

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

        // A ticket read back starts with initialState equal to its stored state, so any state from
        // before it was stored is not kept.
        this.initialState = state;
    }

    @Override
    public String toString() {
        // Prints every field, including those equals ignores, under the SyncTicket( prefix
        // whatever the runtime class is.
        StringBuilder sb = new StringBuilder();
        sb.append("SyncTicket(id=");
        sb.append(id);
        sb.append(", action=");
        sb.append(action);
        sb.append(", priority=");
        sb.append(priority);
        sb.append(", extras=");
        sb.append(extras);
        sb.append(", workspaceId=");
        sb.append(workspaceId);
        sb.append(", channelId=");
        sb.append(channelId);
        sb.append(", postId=");
        sb.append(postId);
        sb.append(", commentId=");
        sb.append(commentId);
        sb.append(", conversationId=");
        sb.append(conversationId);
        sb.append(", messageId=");
        sb.append(messageId);
        sb.append(", groupId=");
        sb.append(groupId);
        sb.append(", state=");
        sb.append(state);
        sb.append(", retryCount=");
        sb.append(retryCount);
        sb.append(", error=");
        sb.append(error);
        sb.append(", initialState=");
        sb.append(initialState);
        sb.append(')');
        return sb.toString();
    }
}
