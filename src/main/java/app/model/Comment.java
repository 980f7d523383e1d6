/*
 * Holds a comment on a thread and builds it from server JSON, from a database row, from values
 * entered on the device, or from a parcel, with every path passing through the BaseComment
 * constructor. The class itself adds only breaksSequence, which the JSON and local constructors
 * leave false and which the Cursor and parcel paths restore. The Cursor constructor and CREATOR
 * both delegate to the full constructor, so its parameter order ties those paths to
 * writeToParcel's field order.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.TimestampDeserializer;

import app.base.BaseComment;
import app.util4.CommonUtils;
import app.util5.AppUtils;
import app.util6.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseComment, which owns every field except breaksSequence.
 */
public class Comment extends BaseComment implements Parcelable {

    /**
     * Set from the breaks_sequence column or from a parcel; the JSON and local constructors never
     * assign it.
     */
    public boolean breaksSequence;

    /** The id under the name the Kotlin sync tasks read. */
    public long getCommentId() {
        return modelId;
    }

    /**
     * Takes every field, including breaksSequence; the Cursor constructor and CREATOR both call
     * it.
     */
    public Comment(long commentId,
                   long objIndex,
                   long creator,
                   String content,
                   long threadId,
                   long channelId,
                   long workspaceId,
                   Date posted,
                   Date lastEdited,
                   long version,
                   long[] recipients,
                   long[] groups,
                   long[] mentions,
                   Attachment[] attachments,
                   Map<String, long[]> reactions,
                   boolean breaksSequence,
                   boolean removed,
                   SystemMessage systemMessage) {
        super(commentId, objIndex, creator, content, threadId, channelId, workspaceId, posted,
              lastEdited, version, recipients, groups, mentions, attachments, reactions,
              removed, systemMessage);
        this.breaksSequence = breaksSequence;
    }

    /**
     * Jackson maps obj_index onto objIndex, direct_mentions onto mentions and deleted onto
     * removed; posted_ts and last_edited_ts go through TimestampDeserializer.
     */
    @JsonCreator
    public Comment(
            @JsonProperty("id") long commentId,
            @JsonProperty("obj_index") long threadMessageId,
            @JsonProperty("creator") long creator,
            @JsonProperty("content") String content,
            @JsonProperty("thread_id") long threadId,
            @JsonProperty("channel_id") long channelId,
            @JsonProperty("workspace_id") long workspaceId,
            @JsonProperty("posted_ts")
            @JsonDeserialize(using = TimestampDeserializer.class)
            Date posted,
            @JsonProperty("last_edited_ts")
            @JsonDeserialize(using = TimestampDeserializer.class)
            Date lastEdited,
            @JsonProperty("version") long version,
            @JsonProperty("recipients") long[] recipients,
            @JsonProperty("groups") long[] groups,
            @JsonProperty("direct_mentions") long[] mentions,
            @JsonProperty("attachments") Attachment[] attachments,
            @JsonProperty("reactions") Map<String, long[]> reactions,
            @JsonProperty("deleted") boolean removed,
            @JsonProperty("system_message") SystemMessage systemMessage) {
        super(commentId, threadMessageId, creator, content, threadId, channelId, workspaceId,
              posted, lastEdited, version, recipients, groups, mentions, attachments, reactions,
              removed, systemMessage);
    }

    /**
     * For a comment written on the device: id fills both modelId and objIndex, version is -1,
     * lastEdited, reactions and systemMessage are null, and removed is false.
     */
    public Comment(long id,
                   long creator,
                   String content,
                   long postId,
                   long channelId,
                   long workspaceId,
                   Date postTime,
                   long[] recipients,
                   long[] groups,
                   long[] mentions,
                   Attachment[] attachments) {
        super(id, id, creator, content, postId, channelId, workspaceId, postTime, /*lastEdited*/ null,
                /*version*/ -1L, recipients, groups, mentions, attachments, /*reactions*/ null,
                /*removed*/ false, null);
    }

    /**
     * Reads a row through getColumnIndexOrThrow, which throws IllegalArgumentException for any
     * column the query did not select; attachments and reactions are not in this row and come back
     * null.
     */
    public Comment(Cursor cursor) {
        // created is stored as epoch milliseconds and last_edited goes through
        // DateUtils.toNullableDate; for breaks_sequence and removed only a stored 1 counts as
        // true, so any other value, including 2, reads false.
        this(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
             cursor.getLong(cursor.getColumnIndexOrThrow("obj_index")),
             cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
             cursor.getString(cursor.getColumnIndexOrThrow("content")),
             cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
             cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
             cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
             new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
             DateUtils.toNullableDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))),
             cursor.getLong(cursor.getColumnIndexOrThrow("version")),
             AppUtils.getLongArrayColumn(cursor, "temp_user_ids"),
             AppUtils.getLongArrayColumn(cursor, "temp_group_ids"),
             AppUtils.getLongArrayColumn(cursor, "temp_mentions_ids"),
             /*attachments*/ null,
             /*reactions*/ null,
             cursor.getInt(cursor.getColumnIndexOrThrow("breaks_sequence")) == 1,
             cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1,
             SystemMessage.fromCursor(cursor));
    }

    @Override
    public String toString() {
        // Prints Comment{mBreaksSequence=...}, then a space and the base class text.
        return new StringBuilder().append("Comment")
                                  .append("{")
                                  .append("mBreaksSequence")
                                  .append('=')
                                  .append(breaksSequence)
                                  .append("}")
                                  .append(' ')
                                  .append(super.toString())
                                  .toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads these values back by position in this order, so writes here and reads
        // there must change together.
        dest.writeLong(modelId);
        dest.writeLong(objIndex);
        dest.writeLong(creator);
        dest.writeString(content);
        dest.writeLong(postId);
        dest.writeLong(channelId);
        dest.writeLong(workspaceId);
        // created must not be null; lastEdited goes out through CommonUtils.writeDate and comes
        // back through readDate.
        dest.writeLong(created.getTime());
        CommonUtils.writeDate(dest, lastEdited);
        dest.writeLong(lastActivity);
        dest.writeLongArray(recipients);
        dest.writeLongArray(groups);
        dest.writeLongArray(mentions);
        dest.writeTypedArray(attachments, flags);
        // reactions is written as a generic map and read back with readHashMap.
        dest.writeMap(reactions);
        CommonUtils.writeBooleanCompat(dest, breaksSequence);
        CommonUtils.writeBooleanCompat(dest, removed);
        // The cast assumes systemMessage is null or a SystemMessage, which is the Parcelable type
        // CREATOR reads back.
        dest.writeParcelable((SystemMessage) systemMessage, flags);
    }

    /**
     * Rebuilds a comment through the full constructor, reading values in the order writeToParcel
     * wrote them.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source.readLong(),
                                source.readLong(),   // objIndex
                                source.readLong(),   // creator
                                source.readString(), // content
                                source.readLong(),   // threadId
                                source.readLong(),   // channelId
                                source.readLong(),   // workspaceId
                                new Date(source.readLong()),
                                CommonUtils.readDate(source),
                                source.readLong(),
                                source.createLongArray(),
                                source.createLongArray(),
                                source.createLongArray(),
                                source.createTypedArray(Attachment.CREATOR),
                                source.readHashMap(HashMap.class.getClassLoader()),
                                CommonUtils.readBooleanCompat(source),
                                CommonUtils.readBooleanCompat(source),
                                (SystemMessage) source.readParcelable(SystemMessage.class.getClassLoader()));
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
