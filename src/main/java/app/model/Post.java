/*
 * Holds a thread post and builds it from server JSON, from a database row, from a draft made on
 * the device, or from a parcel; every path ends in the BasePost constructor. This class adds
 * breaksSequence and tempId, and neither comes from JSON, so a parsed post keeps tempId -1 and
 * breaksSequence false. The Cursor constructor and CREATOR both go through the full constructor,
 * which passes null for lastComment, so only the JSON path keeps a last comment. writeToParcel and
 * CREATOR share one field order that must change together.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.model.util.TimestampDeserializer;

import app.base.BasePost;
import app.util4.CommonUtils;
import app.util5.AppUtils;
import app.util6.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BasePost, which owns every field except breaksSequence and tempId.
 */
public class Post extends BasePost implements Parcelable {

    public boolean breaksSequence;
    /**
     * Stays -1 unless a constructor sets it; the JSON constructor never does, so posts from the
     * server keep -1.
     */
    public long tempId = -1L;

    /**
     * Takes every field; the Cursor constructor and CREATOR both call it with all stored values in
     * this order.
     */
    public Post(
            long id,
            long tempId,
            String content,
            long channelId,
            long workspaceId,
            Date lastUpdated,
            long creator,
            long[] recipients,
            long[] groups,
            long[] mentions,
            long[] participants,
            long[] responders,
            String title,
            Date created,
            Date lastEdited,
            Attachment[] attachments,
            Map<String, long[]> reactions,
            boolean unread,
            boolean saved,
            boolean closed,
            boolean archived,
            boolean inInbox,
            long lastObjIndex,
            long version,
            SystemMessage systemMessage,
            Comment lastComment,
            boolean breaksSequence,
            boolean pinned,
            Date pinnedTimestamp,
            long mutedUntil) {
        // lastComment is not kept
        super(id, content, channelId, workspaceId, lastUpdated, creator, recipients, groups,
              mentions, participants, responders, title, created, lastEdited, attachments, reactions,
              unread, saved, closed, archived, inInbox, lastObjIndex, version, systemMessage,
              /*lastComment*/ null, pinned, pinnedTimestamp, mutedUntil);
        this.breaksSequence = breaksSequence;
        this.tempId = tempId;
    }

    /**
     * Jackson maps is_saved, is_archived and in_inbox onto saved, archived and inbox through
     * BooleanDeserializer, and direct_mentions onto mentions; the *_ts dates go through
     * TimestampDeserializer, except muted_until_ts, which is read as a plain long.
     */
    @JsonCreator
    public Post(@JsonProperty("id") long id,
                @JsonProperty("content") String content,
                @JsonProperty("channel_id") long channelId,
                @JsonProperty("workspace_id") long workspaceId,
                @JsonProperty("last_updated_ts")
                    @JsonDeserialize(using = TimestampDeserializer.class)
                    Date lastUpdated,
                @JsonProperty("creator") long creator,
                @JsonProperty("recipients") long[] recipients,
                @JsonProperty("groups") long[] groups,
                @JsonProperty("direct_mentions") long[] mentions,
                @JsonProperty("participants") long[] participants,
                @JsonProperty("responders") long[] responders,
                @JsonProperty("title") String title,
                @JsonProperty("posted_ts")
                @JsonDeserialize(using = TimestampDeserializer.class)
                Date created,
                @JsonProperty("last_edited_ts")
                @JsonDeserialize(using = TimestampDeserializer.class)
                Date lastEdited,
                @JsonProperty("attachments") Attachment[] attachments,
                @JsonProperty("reactions") Map<String, long[]> reactions,
                @JsonProperty("last_obj_index") long lastObjIndex,
                @JsonProperty("version") long version,
                @JsonProperty("is_saved")
                @JsonDeserialize(using = BooleanDeserializer.class)
                boolean saved,
                @JsonProperty("closed")
                @JsonDeserialize(using = BooleanDeserializer.class)
                boolean closed,
                @JsonProperty("is_archived")
                @JsonDeserialize(using = BooleanDeserializer.class)
                boolean archived,
                @JsonProperty("in_inbox")
                @JsonDeserialize(using = BooleanDeserializer.class)
                boolean inbox,
                @JsonProperty("system_message") SystemMessage systemMessage,
                @JsonProperty("last_comment") Comment lastComment,
                @JsonProperty("pinned")
                @JsonDeserialize(using = BooleanDeserializer.class)
                boolean pinned,
                @JsonProperty("pinned_ts")
                @JsonDeserialize(using = TimestampDeserializer.class)
                Date pinnedTimestamp,
                @JsonProperty("muted_until_ts") long mutedUntil) {
        // unread is not in the JSON and starts false; lastComment is passed on here, unlike in the
        // full constructor.
        super(id, content, channelId, workspaceId, lastUpdated, creator, recipients, groups,
              mentions, participants, responders, title, created, lastEdited, attachments, reactions,
              /*unread*/ false, saved, closed, archived, inbox, lastObjIndex, version, systemMessage,
              lastComment, pinned, pinnedTimestamp, mutedUntil);
    }

    /**
     * For a draft made on the device: tempId also serves as modelId, so the draft is addressed by
     * the same number under both.
     */
    public Post(long tempId,
                long creator,
                long channelId,
                long workspaceId,
                String title,
                String content,
                Date postDate,
                long[] recipients,
                long[] groups,
                long[] mentions,
                boolean saved,
                Attachment[] attachments,
                Map<String, long[]> reactions,
                boolean pinned,
                Date pinnedTimestamp,
                long mutedUntil) {
        // The creator is the only participant and responder, postDate fills both lastUpdated and
        // created, lastObjIndex and version are -1, and the post starts with no edit date, system
        // message or last comment and not closed, archived or in the inbox; e.g. creator 42 gives
        // participants {42} and responders {42}.
        super(tempId, content, channelId, workspaceId, postDate, creator, recipients, groups,
              mentions, new long[]{creator}, new long[]{creator}, title, postDate, /*lastEdited*/ null,
              attachments, reactions, /*unread*/ false, saved, /*closed*/ false,
              /*archived*/ false, /*inInbox*/ false, /*lastObjIndex*/ -1L, /*version*/ -1L,
              /*systemMessage*/ null, /*lastComment*/ null, pinned, pinnedTimestamp, mutedUntil);
        // BasePost does not know tempId, so it is set here after the super call.
        this.tempId = tempId;
    }

    /**
     * Reads a row through getColumnIndexOrThrow, which throws IllegalArgumentException for any
     * column the query did not select; attachments and reactions are not in this row and come back
     * null.
     */
    public Post(Cursor cursor) {
        // temp_unread is read as a long and any nonzero value means unread; saved, closed,
        // archived, in_inbox and pinned also count any nonzero value, but breaks_sequence counts
        // only an exact 1. created and last_updated are epoch milliseconds, while last_edited and
        // pinned_ts go through DateUtils.toNullableDate.
        this(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("temp_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getLong(cursor.getColumnIndexOrThrow("channel_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_updated"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                AppUtils.getLongArrayColumn(cursor, "temp_user_ids"),
                AppUtils.getLongArrayColumn(cursor, "temp_group_ids"),
                AppUtils.getLongArrayColumn(cursor, "temp_mentions_ids"),
                AppUtils.getLongArrayColumn(cursor, "temp_participants"),
                AppUtils.getLongArrayColumn(cursor, "temp_responders"),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
                DateUtils.toNullableDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_edited"))),
                /*attachments*/ null,
                /*reactions*/ null,
                cursor.getLong(cursor.getColumnIndexOrThrow("temp_unread")) != 0L,
                cursor.getInt(cursor.getColumnIndexOrThrow("saved")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("closed")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("archived")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("in_inbox")) != 0,
                cursor.getLong(cursor.getColumnIndexOrThrow("last_obj_index")),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                SystemMessage.fromCursor(cursor),
                /*comment*/ null,
                cursor.getInt(cursor.getColumnIndexOrThrow("breaks_sequence")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("pinned")) != 0,
                DateUtils.toNullableDate(cursor.getLong(cursor.getColumnIndexOrThrow("pinned_ts"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("muted_until"))
        );
    }

    @Override
    public String toString() {
        // Prints Post{mTempId=...mBreaksSequence=...}, then a space and the base class text.
        return new StringBuilder().append("Post")
                .append("{")
                .append("mTempId")
                .append('=')
                .append(tempId)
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
        // CREATOR reads every value back by position in this order, so a change here needs the
        // same change there.
        dest.writeLong(modelId);
        dest.writeLong(tempId);
        dest.writeString(content);
        dest.writeLong(channelId);
        dest.writeLong(workspaceId);
        // lastUpdated and created are written as epoch milliseconds and must not be null;
        // lastEdited and pinnedTimestamp use the CommonUtils date helpers instead.
        dest.writeLong(lastUpdated.getTime());
        dest.writeLong(creator);
        dest.writeLongArray(recipients);
        dest.writeLongArray(groups);
        dest.writeLongArray(mentions);
        dest.writeLongArray(participants);
        dest.writeLongArray(responders);
        dest.writeString(title);
        dest.writeLong(created.getTime());
        CommonUtils.writeDate(dest, lastEdited);
        dest.writeTypedArray(attachments, flags);
        // reactions is written as a generic map and read back with readHashMap.
        dest.writeMap(reactions);
        // These five flags go in the same order as the full constructor's unread, saved, closed,
        // archived and inInbox parameters.
        CommonUtils.writeBooleanCompat(dest, unread);
        CommonUtils.writeBooleanCompat(dest, saved);
        CommonUtils.writeBooleanCompat(dest, closed);
        CommonUtils.writeBooleanCompat(dest, archived);
        CommonUtils.writeBooleanCompat(dest, inInbox);
        dest.writeLong(lastObjIndex);
        dest.writeLong(version);
        // The cast assumes systemMessage is null or a SystemMessage, the Parcelable type CREATOR
        // reads back.
        dest.writeParcelable((SystemMessage) systemMessage, flags);
        CommonUtils.writeBooleanCompat(dest, breaksSequence);
        CommonUtils.writeBooleanCompat(dest, pinned);
        CommonUtils.writeDate(dest, pinnedTimestamp);
        // mutedUntil is a raw long rather than a Date and is the last value in the parcel.
        dest.writeLong(mutedUntil);
    }

    /**
     * Rebuilds a post through the full constructor; lastComment is never written to the parcel, so
     * null is passed for it.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            // Each argument reads one value, so the argument list is the read order and has to
            // follow writeToParcel line for line.
            return new Post(source.readLong(),  // modelId
                            source.readLong(),      // temp
                            source.readString(),    // content
                            source.readLong(),      // channelId
                            source.readLong(),      // workspaceId
                            new Date(source.readLong()),  // lastUpdatedTimestamp
                            source.readLong(),      // creator
                            source.createLongArray(),     // recipients
                            source.createLongArray(),     // groups
                            source.createLongArray(),     // mentions
                            source.createLongArray(),     // participants
                            source.createLongArray(),     // responders
                            source.readString(),
                            new Date(source.readLong()),  // posted timestamp
                            CommonUtils.readDate(source), // last edited timestamp
                            source.createTypedArray(Attachment.CREATOR),  // attachments
                            source.readHashMap(HashMap.class.getClassLoader()),   // reactions
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readBooleanCompat(source),
                            source.readLong(),  // lastObjIndex
                            source.readLong(),  // version
                            (SystemMessage) source.readParcelable(SystemMessage.class.getClassLoader()),  // systemMessage
                            /*lastComment*/ null,
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readBooleanCompat(source),
                            CommonUtils.readDate(source),
                            source.readLong());
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
