/*
 * Holds a conversation message built from Jackson JSON, a cursor row, a Parcel or local input,
 * with the shared fields going to BaseMessage. The added breaksSequence flag is not in the JSON.
 * It is read from the cursor only when the column exists and is parcelled as the last field. Bot
 * actions are kept only on the JSON path: the cursor, Parcel and local constructors pass null for
 * them.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseMessage;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.DateUtils;
import com.zallano.util.ParcelUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Message extends BaseMessage implements Parcelable {
    /**
     * False unless a cursor row has breaks_sequence equal to 1 or a Parcel carried true.
     */
    public boolean breaksSequence;

    @JsonCreator
    public Message(@JsonProperty("id") long id,
                   @JsonProperty("obj_index") long objIndex,
                   @JsonProperty("workspace_id") long workspaceId,
                   @JsonProperty("conversation_id") long conversationId,
                   @JsonProperty("creator") long creatorId,
                   @JsonProperty("content") String content,
                   @JsonProperty("posted_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date posted,
                   @JsonProperty("last_edited_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date lastEdited,
                   @JsonProperty("direct_mentions") long[] directMentionIds,
                   @JsonProperty("attachments") Attachment[] attachments,
                   @JsonProperty("reactions") Map<String, long[]> reactions,
                   @JsonProperty("deleted") boolean deleted,
                   @JsonProperty("actions") BotAction[] actions,
                   @JsonProperty("system_message") SystemMessage systemMessage,
                   @JsonProperty("version") long version
    ) {
        super(id, objIndex, workspaceId, conversationId, creatorId, content,
                posted, lastEdited, directMentionIds, attachments, reactions,
                deleted, actions, systemMessage, version);
    }

    /**
     * Local message: objIndex is set to id, lastEdited, reactions, actions and systemMessage are
     * null, the message is not deleted, and version is -1L.
     */
    public Message(long id, long workspaceId, long conversationId, long creatorId, String content,
            Date posted, long[] directMentionIds, Attachment[] attachments) {
        super(id, id, workspaceId, conversationId, creatorId, content, posted, null,
                directMentionIds, attachments, null, false, null, null, -1L
        );
    }

    public Message(Cursor cursor) {
        // Attachments, reactions and actions are not read from the row, so all three are null.
        // "removed" is true only when it equals 1.
        super(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("obj_index")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("posted"))),
                DateUtils.toDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))),
                DatabaseUtils.getLongArray(cursor, "temp_mentions_ids")
                , null, null,
                cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1,
                null, SystemMessage.fromCursor(cursor),
                cursor.getLong(cursor.getColumnIndexOrThrow("version"))
        );
        // getColumnIndex returns -1 when the column is missing, so queries without
        // "breaks_sequence" still work and leave the flag false.
        int idx = cursor.getColumnIndex("breaks_sequence");
        if (idx != -1) {
            this.breaksSequence = cursor.getInt(idx) == 1;
        }
    }

    /**
     * The super arguments read in writeToParcel order. Actions are not parcelled and come back
     * null.
     */
    public Message(Parcel in) {
        super(
                in.readLong(), in.readLong(), in.readLong(), in.readLong(), in.readLong(), in.readString(),
                new Date(in.readLong()), ParcelUtils.readDate(in), in.createLongArray(), in.createTypedArray(Attachment.CREATOR),
                in.readHashMap(HashMap.class.getClassLoader()), ParcelUtils.readBoolean(in),
                null,
                in.readParcelable(SystemMessage.class.getClassLoader()), in.readLong()
        );
        // Read after the base fields because writeToParcel writes it last.
        breaksSequence = ParcelUtils.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modelId);
        dest.writeLong(objIndex);
        dest.writeLong(workspaceId);
        dest.writeLong(conversationId);
        dest.writeLong(creator);
        dest.writeString(content);
        // posted must be non-null here. lastEdited may be null and goes through ParcelUtils.
        dest.writeLong(posted.getTime());
        ParcelUtils.writeDate(dest, lastEdited);
        dest.writeLongArray(mentions);
        dest.writeTypedArray(attachments, flags);
        dest.writeMap(reactions);
        ParcelUtils.writeBoolean(dest, removed);
        dest.writeParcelable(systemMessage, flags);
        dest.writeLong(version);
        // Must stay last, since the Parcel constructor reads it after all base fields.
        ParcelUtils.writeBoolean(dest, breaksSequence);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
