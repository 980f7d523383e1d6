/*
 * Holds one notification row with its ids, fallback texts, sound and start time, built from a
 * database cursor or from explicit values. Equality and hashing depend only on the type and the
 * six target ids, so rows that differ only in _id, initiator, texts, sound, time or display state
 * are equal. Ordering is by id alone. The displayed, groupId and useFallback fields stay mutable
 * after construction.
 */
package com.zallano.engine.notification.model;

import android.database.Cursor;

public class NativeNotification implements Comparable {

    public final  int     id;
    public final  String  type;
    public final  long    workspaceId;
    public final  long    channelId;
    public final  long    postId;
    public final  long    commentId;
    public final  long    conversationId;
    public final  long    messageId;
    public final  long    initiator;
    public final  long    fallbackCreator;
    public final  String  fallbackTitle;
    public final  String  fallbackBody;
    public final  String  sound;
    public final  long    startTime;
    public        boolean displayed;
    public        int     groupId;
    /**
     * Neither constructor sets this field, so it starts false.
     */
    public        boolean useFallback;

    public NativeNotification(Cursor cursor) {
        // Reads the cursor's current row, so the caller must position it first.
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. The
        // "creator", "title" and "body" columns fill the fallback fields.
        this(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("comment_id")),
                cursor.getLong(cursor
                        .getColumnIndexOrThrow("conversation_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("message_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("initiator")),
                cursor.getLong(cursor
                        .getColumnIndexOrThrow("creator")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("body")),
                cursor.getString(cursor.getColumnIndexOrThrow("sound")),
                cursor.getInt(cursor.getColumnIndexOrThrow("displayed")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("group_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("strat_time")));
    }

    public NativeNotification(int id,
                              String type,
                              long workspaceId,
                              long channelId,
                              long postId,
                              long commentId,
                              long conversationId,
                              long messageId,
                              long initiator,
                              long fallbackCreator,
                              String fallbackTitle,
                              String fallbackBody,
                              String sound,
                              boolean displayed,
                              int groupId,
                              long startTime) {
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
        this.startTime = startTime;
        this.displayed = displayed;
        this.groupId = groupId;
    }

    /** The id under which the notification is shown; the name its factory and intents read it by. */
    public int getNotificationId() {
        return id;
    }

    public boolean hasGroup() {
        // A groupId of zero or below means no group. Zero is what an unset int holds.
        return groupId > 0;
    }

    /**
     * The raw Comparable makes any argument that is not a NativeNotification throw
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object another) {
        final NativeNotification that = (NativeNotification) another;
        // Integer.compare avoids the overflow that subtracting ids could cause. Notifications that
        // are equal by content but have different ids still compare as nonzero.
        return Integer.compare(id, that.id);
    }

    /**
     * Matches on the six ids and the type. Because id is left out, adding two rows for the same
     * target to a HashSet keeps only one.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof NativeNotification)) {
            return false;
        }

        final NativeNotification that = (NativeNotification) other;

        if (workspaceId != that.workspaceId) {
            return false;
        }

        if (channelId != that.channelId) {
            return false;
        }

        if (postId != that.postId) {
            return false;
        }

        if (commentId != that.commentId) {
            return false;
        }

        if (conversationId != that.conversationId) {
            return false;
        }

        if (messageId != that.messageId) {
            return false;
        }

        // Type must be non-null here and in hashCode, or a NullPointerException is thrown.
        return type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal notifications always hash alike.
        int c = type.hashCode();
        // Folds the long into an int. For example, workspaceId 1L<<32 gives (2^32 | 1) after the
        // xor, which truncates to 1.
        c = 31 * c + (int) (workspaceId ^ (workspaceId >>> 32));
        c = 31 * c + (int) (channelId ^ (channelId >>> 32));
        c = 31 * c + (int) (postId ^ (postId >>> 32));
        c = 31 * c + (int) (commentId ^ (commentId >>> 32));
        c = 31 * c + (int) (conversationId ^ (conversationId >>> 32));
        c = 31 * c + (int) (messageId ^ (messageId >>> 32));
        return c;
    }

    /**
     * Includes the fields that equals ignores as well, so two equal notifications can print
     * differently.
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
