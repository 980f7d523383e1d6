/*
 * Holds a chat comment on a post, building it from Jackson JSON, from a database cursor row, or
 * from a Parcel, and handing every shared field to BaseComment. The class adds only the
 * breaksSequence flag. The cursor and Parcel paths both go through the full constructor, because
 * it is the only one that sets that flag. writeToParcel and CREATOR.createFromParcel must read and
 * write the fields in the same order.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseComment;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.DateUtils;
import com.zallano.util.ParcelUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Comment extends BaseComment implements Parcelable {
    /**
     * Set only by the full constructor. The JSON and short constructors leave it false.
     */
    public boolean breaksSequence;

    /**
     * Jackson entry point that maps the wire keys onto the base fields. For example, "thread_id"
     * becomes postId and "recipients" becomes the user ids. breaksSequence is not a JSON field, so
     * it stays false.
     */
    @JsonCreator
    public Comment(
            @JsonProperty("id") long id,
            @JsonProperty("obj_index") long objIndex,
            @JsonProperty("creator") long creatorId,
            @JsonProperty("content") String content,
            @JsonProperty("thread_id") long postId,
            @JsonProperty("channel_id") long channelId,
            @JsonProperty("workspace_id") long workspaceId,
            @JsonProperty("posted_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date created,
            @JsonProperty("last_edited_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date lastEdited,
            @JsonProperty("version") long version,
            @JsonProperty("recipients") long[] userIds,
            @JsonProperty("groups") long[] groupIds,
            @JsonProperty("direct_mentions") long[] directMentionIds,
            @JsonProperty("attachments") Attachment[] attachments,
            @JsonProperty("reactions") Map<String, long[]> reactions,
            @JsonProperty("deleted") boolean isDeleted,
            @JsonProperty("system_message") SystemMessage systemMessage) {
        super(id, objIndex, creatorId, content, postId, channelId, workspaceId, created, lastEdited, version,
                userIds, groupIds, directMentionIds, attachments, reactions, isDeleted, systemMessage);
    }

    /**
     * Builds a comment locally before the server knows it. objIndex is set to id, lastEdited is
     * null, version is -1, and reactions and systemMessage are null with the comment not deleted.
     * reactionsIds is passed in the slot the JSON constructor fills from "direct_mentions".
     */
    public Comment(long id, long creatorId, String content, long postId, long channelId, long workspaceId,
            Date created, long[] userIds, long[] groupIds, long[] reactionsIds, Attachment[] attachments) {
        super(id, id, creatorId, content, postId, channelId, workspaceId, created, null, -1,
                userIds, groupIds, reactionsIds, attachments, null, false, null);
    }

    /**
     * Full constructor shared by the cursor and Parcel paths. It is the only one that takes and
     * stores breaksSequence.
     */
    public Comment(long id, long objIndex, long creatorId, String content, long postId, long channelId,
            long workspaceId, Date created, Date lastEdited, long version, long[] recipientsIds, long[] groupsIds,
            long[] reactionsIds, Attachment[] attachments, Map<String, long[]> reactions, boolean breaksSequence,
            boolean removed, SystemMessage systemMessage) {
        super(id, objIndex, creatorId, content, postId, channelId, workspaceId, created, lastEdited, version,
                recipientsIds, groupsIds, reactionsIds, attachments, reactions, removed, systemMessage);
        this.breaksSequence = breaksSequence;
    }

    /**
     * Reads one row by column name. getColumnIndexOrThrow throws IllegalArgumentException if a
     * column is missing from the projection. "created" is stored as epoch millis, and
     * "last_edited" goes through DateUtils.toDate. The id arrays come from the temp_* columns.
     * Attachments and reactions are not read from the row, so they are null. Integer flags count
     * as true only when they equal 1, so 2 reads as false.
     */
    public Comment(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("obj_index")),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getLong(cursor.getColumnIndexOrThrow("post_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
                DateUtils.toDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                DatabaseUtils.getLongArray(cursor, "temp_user_ids"),
                DatabaseUtils.getLongArray(cursor, "temp_group_ids"),
                DatabaseUtils.getLongArray(cursor, "temp_mentions_ids"),
                null, null,
                cursor.getInt(cursor.getColumnIndexOrThrow("breaks_sequence")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1,
                SystemMessage.fromCursor(cursor)
        );
    }

    @Override
    public String toString() {
        return "Comment{" +
                "mBreaksSequence=" + breaksSequence +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. Any field added or moved must be changed at
        // the same position in createFromParcel.
        dest.writeLong(modelId);
        dest.writeLong(objIndex);
        dest.writeLong(creator);
        dest.writeString(content);
        dest.writeLong(postId);
        dest.writeLong(channelId);
        dest.writeLong(workspaceId);
        // created is dereferenced here, so it must be non-null when parcelling.
        dest.writeLong(created.getTime());
        // lastEdited can be null (the short constructor passes null), so it goes through
        // ParcelUtils rather than getTime().
        ParcelUtils.writeDate(dest, lastEdited);
        dest.writeLong(version);
        dest.writeLongArray(recipients);
        dest.writeLongArray(groups);
        dest.writeLongArray(mentions);
        dest.writeTypedArray(attachments, flags);
        // Reactions are written as a generic map and read back with readHashMap in
        // createFromParcel.
        dest.writeMap(reactions);
        ParcelUtils.writeBoolean(dest, this.breaksSequence);
        ParcelUtils.writeBoolean(dest, removed);
        dest.writeParcelable(systemMessage, flags);
    }

    /**
     * Raw Creator, so createFromParcel and newArray are typed as Object.
     */
    public static final Creator<Comment> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            long id = source.readLong();
            long objIndex = source.readLong();
            long creatorId = source.readLong();
            String content = source.readString();
            long postId = source.readLong();
            long channelId = source.readLong();
            long workspaceId = source.readLong();
            long createdMillis = source.readLong();
            Date created = new Date(createdMillis);
            Date lastEdited = ParcelUtils.readDate(source);
            long version = source.readLong();
            long[] recipientIds = source.createLongArray();
            long[] groupsIds = source.createLongArray();
            long[] directMentionsIds = source.createLongArray();
            Attachment[] attachments = source.createTypedArray(Attachment.CREATOR);
            // readHashMap is unchecked: the map comes back as a HashMap whose long[] values are
            // trusted to match what writeMap stored.
            Map<String, long[]> reactions = source.readHashMap(HashMap.class.getClassLoader());
            boolean breaksSequence = ParcelUtils.readBoolean(source);
            boolean removed = ParcelUtils.readBoolean(source);
            SystemMessage systemMessage = source.readParcelable(SystemMessage.class.getClassLoader());
            // Uses the full constructor so breaksSequence and removed are restored as written.
            return new Comment(id, objIndex, creatorId, content, postId, channelId, workspaceId, created,
                    lastEdited, version, recipientIds, groupsIds, directMentionsIds, attachments, reactions,
                    breaksSequence, removed, systemMessage);
        }

        @Override
        public Object[] newArray(int size) {
            return new Comment[size];
        }
    };
}
