/*
 * Holds a conversation model built from Jackson JSON, from a cursor row, from a Parcel, or created
 * locally. Every field is handed to BaseConversation. The unread flag is read only from the
 * cursor's "temp_unread" column and travels through the Parcel. JSON and locally created
 * conversations start with it false. The last message is carried only by the JSON path and is
 * dropped when parcelled, so a conversation read back from a Parcel always has a null lastMessage.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseConversation;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.IdGenerator;
import com.zallano.util.ParcelUtils;

import java.util.Date;

public class Conversation extends BaseConversation implements Parcelable {
    @JsonCreator
    public Conversation(@JsonProperty("id") long id,
                        @JsonProperty("workspace_id") long workspaceId,
                        @JsonProperty("creator") long creatorId,
                        @JsonProperty("user_ids") long[] userIds,
                        @JsonProperty("title") String title,
                        @JsonProperty("snippet_creators") long[] snippetCreatorsIds,
                        @JsonProperty("created_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date created,
                        @JsonProperty("last_active_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date lastActive,
                        @JsonProperty("last_obj_index") long lastMessageIndex,
                        @JsonProperty("muted_until_ts") long muteUntil,
                        @JsonProperty("private") boolean isPrivate,
                        @JsonProperty("archived") boolean isArchived,
                        @JsonProperty("version") long version,
                        @JsonProperty("last_message") Message lastMessage) {
        // The ninth argument is unread, fixed to false because the JSON carries no unread field.
        super(id, workspaceId, creatorId, userIds, title, snippetCreatorsIds, created, lastActive, false,
                lastMessageIndex, muteUntil, isPrivate, isArchived, version, lastMessage);
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in the order writeToParcel
     * writes. The first three readLong calls are the id, workspace id and creator. lastMessage is
     * not in the parcel and becomes null.
     */
    public Conversation(Parcel in){
        super(in.readLong(), in.readLong(), in.readLong(), in.createLongArray(), in.readString(),
                in.createLongArray(), new Date(in.readLong()), new Date(in.readLong()),
                ParcelUtils.readBoolean(in), in.readLong(), in.readLong(), ParcelUtils.readBoolean(in),
                ParcelUtils.readBoolean(in), in.readLong(), null);
    }

    public Conversation(long workspaceId, long creatorId, long[] recipientsIds, Date created, boolean isPrivate, boolean isArchived) {
        // Local draft: the id is the negated IdGenerator.elapsedNanos() value, the title is null,
        // and the snippet creators reuse the recipients. lastActive equals created, lastObjIndex
        // and version are -1, mutedUntil is 0, and there is no last message.
        super(-IdGenerator.elapsedNanos(), workspaceId, creatorId, recipientsIds, null, recipientsIds,
                created, created, false, -1, 0, isPrivate, isArchived, -1, null);
    }

    public Conversation(Cursor cursor) {
        // "temp_unread" counts as unread when it is any nonzero value: 3 gives true and 0 gives
        // false. "is_private" and "archived" are true only when they equal 1. The user ids come
        // from "temp_user_ids".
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
                null
        );
    }

    @Override
    public int describeContents() {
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
        // created and lastActive are dereferenced, so both must be non-null. They are stored as
        // epoch millis and rebuilt with new Date in the Parcel constructor.
        dest.writeLong(created.getTime());
        dest.writeLong(lastActive.getTime());
        ParcelUtils.writeBoolean(dest, unread);
        dest.writeLong(lastObjIndex);
        dest.writeLong(mutedUntil);
        ParcelUtils.writeBoolean(dest, isPrivate);
        ParcelUtils.writeBoolean(dest, archived);
        dest.writeLong(version);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
