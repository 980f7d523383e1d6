/*
 * One notification row, built either from a database Cursor or from explicit values. It carries
 * ids naming its target, fallback creator, title, body and sound, and mutable display state.
 * Equality and hashing use only type and the six target ids, while ordering uses the row id. So
 * two rows pointing at the same message are equal yet still sort apart by id.
 */
package app.entity;

import android.database.Cursor;

public class NativeNotification implements Comparable {
    public final int id;

    public final String type;

    public final long workspaceId;
    public final long channelId;
    public final long postId;
    public final long commentId;

    public final long conversationId;
    public final long messageId;
    public final long initiator;

    public final long fallbackCreator;
    public final String fallbackTitle;
    public final String fallbackBody;
    public final String sound;

    /**
     * Mutable, unlike the target ids, so display state can change after the row is read.
     */
    public boolean displayed;

    /**
     * Neither constructor sets this, so it starts false until a caller assigns it.
     */
    public boolean useFallback;

    /**
     * Mutable; a value of 0 or below means no group, as hasGroup shows.
     */
    public int groupId;

    public final long startTime;

    /**
     * Reads each of the sixteen columns by name with getColumnIndexOrThrow, so a cursor lacking
     * any one of them throws IllegalArgumentException; the creator, title and body columns feed
     * the fallback fields.
     */
    public NativeNotification(Cursor cursor) {
        // displayed becomes true only when its column holds exactly 1, so a stored 0 or 2 both
        // give false.
        this(
            cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("type")),
            cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("comment_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("message_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("initiator")),
            cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
            cursor.getString(cursor.getColumnIndexOrThrow("title")),
            cursor.getString(cursor.getColumnIndexOrThrow("body")),
            cursor.getString(cursor.getColumnIndexOrThrow("sound")),
            cursor.getInt(cursor.getColumnIndexOrThrow("displayed")) == 1,
            cursor.getInt(cursor.getColumnIndexOrThrow("group_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("strat_time"))
        );
    }

    public NativeNotification(int id, String type, long workspaceId, long channelId, long postId, long commentId, long conversationId, long messageId, long initiator, long fallbackCreator, String fallbackTitle, String fallbackBody, String sound, boolean displayed, int groupId, long startTime) {
        this.id = id;
        this.type = type;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.initiator = initiator;
        this.fallbackCreator = fallbackCreator;
        this.fallbackTitle = fallbackTitle;
        this.fallbackBody = fallbackBody;
        this.sound = sound;
        this.displayed = displayed;
        this.groupId = groupId;
        this.startTime = startTime;
    }

    /**
     * Any positive groupId counts as grouped; 0 and negatives count as ungrouped.
     */
    public boolean hasGroup() {
        return groupId > 0;
    }

    /**
     * Orders by row id only; the cast throws ClassCastException for any argument that isn't a
     * NativeNotification.
     */
    @Override
    public int compareTo(Object another) {
        NativeNotification otherNotification = (NativeNotification) another;
        return Integer.compare(id, otherNotification.id);
    }

    /**
     * Compares the six target ids and then type, ignoring id, initiator, fallback fields, sound,
     * display state, groupId and startTime, so two rows for the same message with different ids
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NativeNotification)) return false;

        NativeNotification otherNotification = (NativeNotification) obj;

        if (workspaceId != otherNotification.workspaceId) return false;
        if (channelId != otherNotification.channelId) return false;
        if (postId != otherNotification.postId) return false;
        if (commentId != otherNotification.commentId) return false;
        if (conversationId != otherNotification.conversationId) return false;
        if (messageId != otherNotification.messageId) return false;

        return type.equals(otherNotification.type);
    }

    /**
     * Mixes the hash of type with each id folded from 64 to 32 bits, multiplying by 31 between
     * steps; it uses exactly the fields equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = type.hashCode();
        // The fold XORs the high and low halves: for workspaceId 2^32 + 5 the halves are 1 and 5,
        // giving 1 XOR 5 = 4.
        result = 31 * result + (int) (workspaceId ^ (workspaceId >>> 32));
        result = 31 * result + (int) (channelId ^ (channelId >>> 32));
        result = 31 * result + (int) (postId ^ (postId >>> 32));
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        result = 31 * result + (int) (conversationId ^ (conversationId >>> 32));
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        return result;
    }

    /**
     * Prints every field, including the mutable display state, so the text for one object can
     * change between calls.
     */
    @Override
    public String toString() {
        return "NativeNotification{" +
                "mId=" + id +
                ", mType='" + type + '\'' +
                ", mWorkspaceId=" + workspaceId +
                ", mChannelId=" + channelId +
                ", mPostId=" + postId +
                ", mCommentId=" + commentId +
                ", mConversationId=" + conversationId +
                ", mMessageId=" + messageId +
                ", mInitiator=" + initiator +
                ", mFallbackCreator=" + fallbackCreator +
                ", mFallbackTitle='" + fallbackTitle + '\'' +
                ", mFallbackBody='" + fallbackBody + '\'' +
                ", mSound='" + sound + '\'' +
                ", mStartTime=" + startTime +
                ", mDisplayed=" + displayed +
                ", mGroupId=" + groupId +
                ", mUseFallback=" + useFallback +
                '}';
    }
}
