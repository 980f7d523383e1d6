package app.sync;

import android.database.Cursor;

import app.model.ApiError;
import app.model.JobState;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * The sync ticket under the name the tasks and the request classes use: a SyncRequest (every ticket that
 * SyncRequest.Builder builds or a sync_tasks row gives is one), whose extras read as plain objects.
 */
public class SyncTicket extends SyncRequest {

    public SyncTicket(long id, String action, int priority, Map<String, Object> extras, long workspaceId,
            long channelId, long postId, long commentId, long conversationId, long messageId, long groupId,
            JobState state, int retryCount, ApiError error, JobState initialState, int defaults) {
        super(id, action, priority, extras, workspaceId, channelId, postId, commentId, conversationId, messageId,
                groupId, state, retryCount, error, initialState, defaults);
    }

    public SyncTicket(long id, String action, int priority, Map<String, Object> extras, long workspaceId,
            long channelId, long postId, long commentId, long conversationId, long messageId, long groupId,
            JobState state, int retryCount, ApiError error, JobState initialState) {
        this(id, action, priority, extras, workspaceId, channelId, postId, commentId, conversationId, messageId,
                groupId, state, retryCount, error, initialState, 0);
    }

    /**
     * Reads a ticket from a row of the sync_tasks table.
     */
    public SyncTicket(ObjectMapper mapper, Cursor cursor) {
        super(mapper, cursor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getExtra(String key) {
        return super.getExtra(key);
    }

    /**
     * SyncRequest.Builder under the name the tasks use.
     */
    public static final class Builder extends SyncRequest.Builder {
        public Builder(String action, int priority) {
            super(action, priority);
        }

        @Override
        public SyncTicket build() {
            return (SyncTicket) super.build();
        }
    }
}
