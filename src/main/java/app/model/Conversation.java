/*
 * Builds a conversation model from a JSON reply, a database cursor row or a Parcel, and each path
 * hands every field to the BaseConversation constructor. The paths differ in where the unread flag
 * comes from, and none of them fills the last message except JSON. writeToParcel and the Parcel
 * constructor must stay in step field for field, and CREATOR is how Android rebuilds a parcelled
 * instance.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;

import app.base.BaseConversation;
import app.util4.CommonUtils;

import java.util.Date;

/**
 * A conversation of the app/ models, from JSON, a cursor row or a parcel. Its version is kept in
 * BaseConversation's lastReadIndex slot.
 */
public class Conversation extends BaseConversation implements Parcelable {

    /** The version (held in lastReadIndex), under the name the sync tasks read and write it. */
    public long getVersion() {
        return lastReadIndex;
    }

    public void setVersion(long version) {
        // Writing here also changes what writeToParcel sends as its last field, since both use the
        // same slot.
        lastReadIndex = version;
    }

    /**
     * Conversations from JSON start read; only the cursor constructor takes the unread flag from
     * stored data.
     */
    @JsonCreator
    public Conversation(@JsonProperty("id") long id,
                        @JsonProperty("workspace_id") long workspaceId,
                        @JsonProperty("creator") long creator,
                        @JsonProperty("user_ids") long[] userIds,
                        @JsonProperty("title") String title,
                        @JsonProperty("snippet_creators") long[] snippetCreators,
                        @JsonProperty("created_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date created,
                        @JsonProperty("last_active_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date lastActive,
                        @JsonProperty("last_obj_index") long lastObjIndex,
                        @JsonProperty("muted_until_ts") long mutedUntil,
                        @JsonProperty("private") boolean isPrivate,
                        @JsonProperty("archived") boolean archived,
                        @JsonProperty("version") long version,
                        @JsonProperty("last_message") Message2 lastMessage) {
        // The fixed false is the unread flag, so a conversation fresh from JSON never counts as
        // unread until it is stored and reread through the cursor constructor.
        super(id, workspaceId, creator, userIds, title, snippetCreators, created, lastActive, false, lastObjIndex,
                mutedUntil, isPrivate, archived, version, lastMessage);
    }

    /**
     * Reads in the order writeToParcel writes; the last message is not parcelled and comes back null.
     */
    public Conversation(Parcel in) {
        // Java evaluates constructor arguments left to right, so the reads happen in
        // writeToParcel's order; moving one read or write shifts every later field. Dates come
        // back from their epoch milliseconds.
        super(in.readLong(), in.readLong(), in.readLong(), in.createLongArray(), in.readString(), in.createLongArray(),
                new Date(in.readLong()), new Date(in.readLong()), CommonUtils.readBooleanCompat(in), in.readLong(),
                in.readLong(), CommonUtils.readBooleanCompat(in), CommonUtils.readBooleanCompat(in), in.readLong(), null);
    }

    /**
     * Any non-zero temp_unread counts as unread; is_private and archived only when stored as 1. The
     * last message is not read.
     */
    public Conversation(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the query
        // behind the cursor must select every column named here, including temp_user_ids and
        // temp_unread.
        super(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                DatabaseUtils.getLongArray(cursor, "temp_user_ids"),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                DatabaseUtils.getLongArray(cursor, "snippet_creators"),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_active"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("temp_unread")) != 0,
                cursor.getLong(cursor.getColumnIndexOrThrow("last_obj_index")),
                cursor.getLong(cursor.getColumnIndexOrThrow("muted_until")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_private")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("archived")) == 1,
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                null);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modelId);
        dest.writeLong(workspaceId);
        dest.writeLong(creator);
        dest.writeLongArray(userIds);
        dest.writeString(title);
        dest.writeLongArray(snippetCreators);
        // created and lastActive must be non-null here, or getTime throws; the reader wraps each
        // long back into a Date.
        dest.writeLong(created.getTime());
        dest.writeLong(lastActive.getTime());
        // The boolean goes through the CommonUtils helper so its encoding matches
        // readBooleanCompat on the read side.
        CommonUtils.writeBooleanCompat(dest, unread);
        dest.writeLong(lastObjIndex);
        dest.writeLong(mutedUntil);
        CommonUtils.writeBooleanCompat(dest, isPrivate);
        CommonUtils.writeBooleanCompat(dest, archived);
        // Written last to match the final readLong in the Parcel constructor; lastMessage is never
        // written, which is why that constructor passes null.
        dest.writeLong(lastReadIndex);
    }

    /**
     * Android's Parcelable machinery finds this public static CREATOR field by name to rebuild
     * conversations from a Parcel.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            // The array comes back filled with nulls for the framework to populate.
            return new Conversation[size];
        }
    };
}
