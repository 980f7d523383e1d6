/*
 * Represents a message in a conversation, built through Jackson from JSON, from a database row,
 * from a Parcel, or from a short constructor that fills defaults. Each constructor hands fifteen
 * values to BaseMessage in one fixed order. The Parcel form writes and reads the same values in a
 * matching order and appends breaksSequence. breaksSequence belongs only to this class; the JSON
 * constructor does not set it, and the row supplies it only when that column exists.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.TimestampDeserializer;

import app.base.BaseMessage;
import app.db.CursorUtils;
import app.util4.CommonUtils;
import app.util6.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Message2 extends BaseMessage implements Parcelable {

    // The id is also used as the object index.
    public Message2(long id, long workspaceId, long conversationId, long creator, String content, Date posted, long[] mentions, Attachment[] attachments) {
        // Fills the remaining base values with defaults: no last edit, reactions, actions or
        // system message, not removed, and version -1.
        super(id,
                id,
                workspaceId,
                conversationId,
                creator,
                content,
                posted,
                null,
                mentions,
                attachments,
                null,
                false,
                null,
                null,
                -1L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen values that the Parcel constructor reads back one for one; actions are
        // not written, so an unparceled message has null actions, and posted is dereferenced so it
        // must be non-null.
        dest.writeLong(modelId);
        dest.writeLong(objIndex);
        dest.writeLong(workspaceId);
        dest.writeLong(conversationId);
        dest.writeLong(creator);
        dest.writeString(content);
        dest.writeLong(posted.getTime());
        CommonUtils.writeDate(dest, lastEdited);
        dest.writeLongArray(mentions);
        dest.writeTypedArray(attachments, flags);
        dest.writeMap(reactions);
        CommonUtils.writeBooleanCompat(dest, removed);
        // The cast requires systemMessage to be a SystemMessage or null; writeParcelable records
        // null as a null entry.
        dest.writeParcelable((SystemMessage) systemMessage, flags);
        dest.writeLong(version);
        CommonUtils.writeBooleanCompat(dest, breaksSequence);
    }

    @JsonCreator
    public Message2(@JsonProperty("id") long id, @JsonProperty("obj_index") long objIndex, @JsonProperty("workspace_id") long workspaceId, @JsonProperty("conversation_id") long conversationId, @JsonProperty("creator") long creator, @JsonProperty("content") String content, @JsonProperty("posted_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date posted, @JsonProperty("last_edited_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date lastEdited, @JsonProperty("direct_mentions") long[] mentions, @JsonProperty("attachments") Attachment[] attachments, @JsonProperty("reactions") Map<String, long[]> reactions, @JsonProperty("deleted") boolean removed, @JsonProperty("actions") BotAction[] actions, @JsonProperty("system_message") SystemMessage systemMessage, @JsonProperty("version") long version) {
        super(id, objIndex, workspaceId, conversationId, creator, content, posted, lastEdited, mentions, attachments, reactions, removed, actions, systemMessage, version);

    }

    // The Kotlin sync tasks' names of the id, the author and the post time.
    public long getMessageId() {
        return modelId;
    }

    public long getUserId() {
        return creator;
    }

    public Date getCreated() {
        return posted;
    }

    /**
     * Stays false unless a cursor column, the Parcel or a caller sets it, because the JSON and
     * short constructors leave it at its default.
     */
    public boolean breaksSequence;

    public Message2(Cursor cursor) {
        // Reads named columns that must all exist; attachments, reactions and actions are not read
        // from the row and come back null, removed is true only for the value 1, and last_edited
        // goes through DateUtils.toNullableDate.
        super(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), cursor.getLong(cursor.getColumnIndexOrThrow("obj_index")), cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")), cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")), cursor.getLong(cursor.getColumnIndexOrThrow("creator")), cursor.getString(cursor.getColumnIndexOrThrow("content")), new Date(cursor.getLong(cursor.getColumnIndexOrThrow("posted"))), DateUtils.toNullableDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))), CursorUtils.getLongArrayColumn(cursor, "temp_mentions_ids"), null, null, cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1, null, SystemMessage.fromCursor(cursor), cursor.getLong(cursor.getColumnIndexOrThrow("version")));
        // breaks_sequence is optional: getColumnIndex returns -1 when the query lacks it, and the
        // field then keeps false.
        int breaksSequenceColumnIndex = cursor.getColumnIndex("breaks_sequence");
        if (breaksSequenceColumnIndex != -1) {
            breaksSequence = cursor.getInt(breaksSequenceColumnIndex) == 1;
        }
    }

    public Message2(Parcel parcel) {
        // Arguments are evaluated left to right, so each read consumes the parcel in the order
        // writeToParcel wrote it; actions are passed as null.
        super(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readString(), new Date(parcel.readLong()), CommonUtils.readDate(parcel), parcel.createLongArray(), parcel.createTypedArray(Attachment.CREATOR), parcel.readHashMap(HashMap.class.getClassLoader()), CommonUtils.readBooleanCompat(parcel), null, (SystemMessage) parcel.readParcelable(SystemMessage.class.getClassLoader()), parcel.readLong());
        // Read after super because writeToParcel writes it last.
        breaksSequence = CommonUtils.readBooleanCompat(parcel);
    }

    public static final Parcelable.Creator<Message2> CREATOR = new Parcelable.Creator<Message2>() {
        @Override
        public Message2 createFromParcel(Parcel parcel) {
            return new Message2(parcel);
        }

        @Override
        public Message2[] newArray(int size) {
            return new Message2[size];
        }
    };

}
