/*
 * Builds post model objects from four sources (a JSON payload through the Jackson creator, a
 * database Cursor row, a locally composed draft, and an Android Parcel), and every path ends in
 * the BasePost constructor. Only tempId and breaksSequence live in this subclass. Parcelling is
 * symmetric: CREATOR reads values in exactly the order writeToParcel writes them and passes them
 * through the full constructor. lastComment is never parcelled and comes back null. Posts built
 * from JSON start with unread false, breaksSequence false and tempId -1.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BasePost;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.DateUtils;
import com.zallano.util.ParcelUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Post extends BasePost implements Parcelable {

    /**
     * Stays -1 for posts built from JSON, because the Jackson constructor never assigns it. The
     * draft constructor sets it to the socket id, and the full constructor sets it to whatever
     * value is passed in.
     */
    public long tempId = -1L;
    /**
     * Set only by the full constructor. When read from a Cursor it is true only when the column
     * equals exactly 1, whereas the other flags there count any non-zero value as true.
     */
    public boolean breaksSequence;

    /**
     * Each read maps position by position onto the full constructor's parameters, with the second
     * long being tempId. The null in the lastComment slot is needed because writeToParcel writes
     * no comment. lastUpdated and created are read as raw millis and wrapped in new Date, while
     * lastEdited and pinnedTimestamp go through ParcelUtils.readDate to match
     * ParcelUtils.writeDate.
     */
    public static final Creator<Post> CREATOR = new Creator() {
        public Post createFromParcel(Parcel source) {
            return new Post(
                    source.readLong(),
                    source.readLong(),
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    new Date(source.readLong()),
                    source.readLong(),
                    source.createLongArray(),
                    source.createLongArray(),
                    source.createLongArray(),
                    source.createLongArray(),
                    source.createLongArray(),
                    source.readString(),
                    new Date(source.readLong()),
                    ParcelUtils.readDate(source),
                    (Attachment[]) source.createTypedArray(Attachment.CREATOR),
                    source.readHashMap(HashMap.class.getClassLoader()),
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readBoolean(source),
                    source.readLong(),
                    source.readLong(),
                    (SystemMessage) source.readParcelable(SystemMessage.class.getClassLoader()),
                    null,
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readBoolean(source),
                    ParcelUtils.readDate(source),
                    source.readLong());
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public String toString() {
        return "Post{mTempId=" + this.tempId + "mBreaksSequence=" + this.breaksSequence + "} " + super.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay identical to the read order in CREATOR, because a Parcel has
     * no field names and one missing or swapped write shifts every later value.
     * lastUpdated.getTime() and created.getTime() dereference their dates, so both must be
     * non-null before parcelling.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.modelId);
        dest.writeLong(this.tempId);
        dest.writeString(this.content);
        dest.writeLong(this.channelId);
        dest.writeLong(this.workspaceId);
        dest.writeLong(this.lastUpdated.getTime());
        dest.writeLong(this.creator);
        dest.writeLongArray(this.recipients);
        dest.writeLongArray(this.groups);
        dest.writeLongArray(this.mentions);
        dest.writeLongArray(this.participants);
        dest.writeLongArray(this.responders);
        dest.writeString(this.title);
        dest.writeLong(this.created.getTime());
        ParcelUtils.writeDate(dest, this.lastEdited);
        dest.writeTypedArray(this.attachments, flags);
        // Reactions are written as a generic map; CREATOR reads them back with readHashMap into
        // the reactions parameter.
        dest.writeMap(this.reactions);
        ParcelUtils.writeBoolean(dest, this.unread);
        ParcelUtils.writeBoolean(dest, this.saved);
        ParcelUtils.writeBoolean(dest, this.closed);
        ParcelUtils.writeBoolean(dest, this.archived);
        ParcelUtils.writeBoolean(dest, this.inInbox);
        dest.writeLong(this.lastObjIndex);
        dest.writeLong(this.version);
        // Read back in CREATOR with the SystemMessage class loader.
        dest.writeParcelable(this.systemMessage, flags);
        // breaksSequence sits between systemMessage and pinned. CREATOR passes null for
        // lastComment just before reading it, since no comment is written.
        ParcelUtils.writeBoolean(dest, this.breaksSequence);
        ParcelUtils.writeBoolean(dest, this.pinned);
        ParcelUtils.writeDate(dest, this.pinnedTimestamp);
        dest.writeLong(this.mutedUntil);
    }

    /**
     * Jackson matches the snake_case keys to the parameters, and "direct_mentions" fills mentions.
     * Timestamp fields go through TimestampDeserializer and flag fields through
     * BooleanDeserializer. The call to super hard-codes unread as false, so tempId keeps its -1
     * default and breaksSequence stays false.
     */
    @JsonCreator
    public Post(@JsonProperty("id") long id,
                @JsonProperty("content") String content,
                @JsonProperty("channel_id") long channelId,
                @JsonProperty("workspace_id") long workspaceId,
                @JsonDeserialize(using = TimestampDeserializer.class)
                @JsonProperty("last_updated_ts") Date lastUpdated,
                @JsonProperty("creator") long creator,
                @JsonProperty("recipients") long[] recipients,
                @JsonProperty("groups") long[] groups,
                @JsonProperty("direct_mentions") long[] mentions,
                @JsonProperty("participants") long[] participants,
                @JsonProperty("responders") long[] responders,
                @JsonProperty("title") String title,
                @JsonDeserialize(using = TimestampDeserializer.class)
                @JsonProperty("posted_ts") Date created,
                @JsonDeserialize(using = TimestampDeserializer.class)
                @JsonProperty("last_edited_ts") Date lastEdited,
                @JsonProperty("attachments") Attachment[] attachments,
                @JsonProperty("reactions") Map<String, long[]> reactions,
                @JsonProperty("last_obj_index") long lastObjIndex,
                @JsonProperty("version") long version,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("is_saved") boolean saved,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("closed") boolean closed,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("is_archived") boolean archived,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("in_inbox") boolean inInbox,
                @JsonProperty("system_message") SystemMessage systemMessage,
                @JsonProperty("last_comment") Comment lastComment,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("pinned") boolean pinned,
                @JsonDeserialize(using = TimestampDeserializer.class)
                @JsonProperty("pinned_ts") Date pinnedTimestamp,
                @JsonProperty("muted_until_ts") long mutedUntil
    ) {
        super(id, content, channelId, workspaceId, lastUpdated, creator, recipients, groups, mentions,
                participants, responders, title, created, lastEdited, attachments, reactions,
                false, saved, closed, archived, inInbox, lastObjIndex, version, systemMessage, lastComment,
                pinned, pinnedTimestamp, mutedUntil);
    }

    /**
     * Each column is looked up by name, and getColumnIndexOrThrow throws IllegalArgumentException
     * when one is absent, so the query must select all of them. The id arrays come from temp_*
     * columns through DatabaseUtils.getLongArray. last_edited and pinned_ts go through
     * DateUtils.toDateOrNull. attachments, reactions and lastComment are left null, and the system
     * message is built from the same row by SystemMessage.fromCursor.
     */
    public Post(Cursor cursor) {
        this(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("temp_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_updated"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                DatabaseUtils.getLongArray(cursor, "temp_user_ids"),
                DatabaseUtils.getLongArray(cursor, "temp_group_ids"),
                DatabaseUtils.getLongArray(cursor, "temp_mentions_ids"),
                DatabaseUtils.getLongArray(cursor, "temp_participants"),
                DatabaseUtils.getLongArray(cursor, "temp_responders"),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
                DateUtils.toDateOrNull(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))),
                null,  // attachments
                null,  // reactions
                cursor.getLong(cursor.getColumnIndexOrThrow("temp_unread")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("saved")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("closed")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("archived")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("in_inbox")) != 0,
                cursor.getLong(cursor.getColumnIndexOrThrow("last_obj_index")),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                SystemMessage.fromCursor(cursor),
                null,
                cursor.getInt(cursor.getColumnIndexOrThrow("breaks_sequence")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("pinned")) != 0,
                DateUtils.toDateOrNull(cursor.getLong(cursor.getColumnIndexOrThrow("pinned_ts"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("muted_until"))
        );
    }

    /**
     * Builds a locally composed post. socketId serves as both the model id and tempId, and both
     * created and lastUpdated are set to now. participants and responders each start as an array
     * holding only the author. isPublic is passed in the slot the other constructors use for
     * saved. lastEdited, systemMessage and lastComment start null, and lastObjIndex and version
     * start at -1.
     */
    public Post(long socketId, long authorId, long channelId, long workspaceId, String title,
                String messageText, Date now, long[] recipients, long[] groups, long[] mentions,
                boolean isPublic, Attachment[] attachments, Map<String, long[]> reactions, boolean pinned,
                Date pinnedTimestamp, long mutedUntil) {
        super(socketId, messageText, channelId, workspaceId, now, authorId, recipients, groups, mentions,
                new long[]{authorId}, new long[]{authorId}, title, now, null, attachments, null,
                false, isPublic, false, false, false, -1, -1, null, null, pinned, null, mutedUntil);
        // Overrides the -1 default, so the draft's temporary id matches its model id.
        this.tempId = socketId;
    }

    /**
     * This is the only constructor that accepts unread, tempId and breaksSequence, which is why
     * both CREATOR and the Cursor constructor route through it.
     */
    public Post(long id, long tempId, String content, long channelId, long workspaceId,
                Date lastUpdated, long creator, long[] recipients, long[] groups,
                long[] mentions, long[] participants, long[] responders, String title, Date created,
                Date lastEdited, Attachment[] attachments, Map<String, long[]> reactions, boolean unread,
                boolean saved, boolean closed, boolean archived, boolean inInbox, long lastObjIndex,
                long version, SystemMessage systemMessage, Comment lastComment, boolean breaksSequence,
                boolean pinned, Date pinnedTimestamp, long mutedUntil) {
        super(id, content, channelId, workspaceId, lastUpdated, creator, recipients, groups, mentions,
                participants, responders, title, created, lastEdited, attachments, reactions, unread,
                saved, closed, archived, inInbox, lastObjIndex, version, systemMessage, lastComment, pinned, pinnedTimestamp,
                mutedUntil);

        // These are fields of this subclass, so they can only be assigned after super has
        // returned.
        this.breaksSequence = breaksSequence;
        this.tempId = tempId;
    }
}
