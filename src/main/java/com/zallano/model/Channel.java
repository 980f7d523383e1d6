/*
 * Channel model built from JSON, a database cursor row, a parcel, or locally with a generated id,
 * and written back to a parcel. Every path feeds the base class except the joined flag, which this
 * class holds; the JSON constructor leaves it false. equals and hashCode cover every field except
 * modelId. writeToParcel writes the fields in the order CREATOR reads them.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseChannel;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.IdGenerator;
import com.zallano.util.ParcelUtils;

import java.util.Arrays;
import java.util.Date;

public class Channel extends BaseChannel implements Parcelable {

    /**
     * A shared zero-length array; having no elements, it cannot be changed by whoever holds it.
     */
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Set by the local, parcel and cursor constructors; false after JSON parsing, since that
     * constructor never assigns it.
     */
    public boolean joined;

    /**
     * Reads sixteen values in writeToParcel's order; created is rebuilt from epoch milliseconds.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(
                    in.readLong(), // mModelId
                    in.readLong(), // mWorkspaceId
                    in.readString(), // mName
                    in.readString(), // mDescription
                    in.readLong(), // mCreator
                    new Date(in.readLong()), // mCreated
                    in.createLongArray(), // mUserIds
                    in.readInt(), // unread
                    in.readInt(), // mColor
                    ParcelUtils.readBooleanCompat(in), // mArchived
                    ParcelUtils.readBooleanCompat(in), // mOpen
                    in.readLong(), // mVersion
                    ParcelUtils.readBooleanCompat(in), // mJoined
                    in.createLongArray(), // mDefaultUsers
                    in.createLongArray(), // mDefaultGroups
                    ParcelUtils.readBooleanCompat(in) // mUseDefaultRecipients
            );
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Builds a new channel locally. The model id is the negated IdGenerator.elapsedNanos() value,
     * and the id argument fills the workspace id slot. created is now, unread is 0, archived is
     * false and version is -1.
     */
    public Channel(long id, String name, String description, long creator, long[] userIds,
                   int color, boolean open, boolean joined, long[] defaultUsers, long[] defaultGroups,
                   boolean useDefaultRecipients) {
        super(
                -IdGenerator.elapsedNanos(),
                id,
                name,
                description,
                creator,
                new Date(),
                userIds,
                0,
                color,
                false,
                open,
                -1,
                defaultUsers,
                defaultGroups,
                useDefaultRecipients
        );
        // joined is not a base field, so it is set after the super call.
        this.joined = joined;
    }

    /**
     * unread is not read from JSON and starts at 0; created_ts goes through TimestampDeserializer,
     * and public goes through BooleanDeserializer into open.
     */
    @JsonCreator
    public Channel(@JsonProperty("id") long modelId,
                   @JsonProperty("workspace_id") long workspaceId,
                   @JsonProperty("name") String name,
                   @JsonProperty("description") String description,
                   @JsonProperty("creator") long creator,
                   @JsonProperty("created_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date created,
                   @JsonProperty("user_ids") long[] userIds,
                   @JsonProperty("color") int color,
                   @JsonProperty("archived") boolean archived,
                   @JsonProperty("public") @JsonDeserialize(using = BooleanDeserializer.class) boolean open,
                   @JsonProperty("version") long version,
                   @JsonProperty(value = "default_recipients") long[] defaultUsers,
                   @JsonProperty(value = "default_groups") long[] defaultGroups,
                   @JsonProperty(value = "use_default_recipients") boolean useDefaultRecipients) {
        super(
                modelId,
                workspaceId,
                name,
                description,
                creator,
                created,
                userIds,
                0,
                color,
                archived,
                open,
                version,
                defaultUsers,
                defaultGroups,
                useDefaultRecipients
        );
    }

    /**
     * Constructor for {@link #CREATOR}.
     */
    public Channel(long modelId, long workspaceId, String name, String description,
                   long creator, Date created,
                   long[] userIds, Integer unread, int color,
                   boolean archived, boolean open,
                   long version, boolean joined,
                   long[] mDefaultUsers, long[] mDefaultGroups, boolean mUseDefaultRecipients) {
        // unread and joined are taken as given, so a parcel round trip keeps both.
        super(modelId, workspaceId, name, description, creator, created, userIds, unread, color, archived, open, version, mDefaultUsers, mDefaultGroups, mUseDefaultRecipients);
        this.joined = joined;
    }

    /**
     * The model id comes from the _id column, while user ids and unread come from the
     * temp_user_ids and temp_count columns. version is read with getColumnIndexOrThrow, which
     * throws IllegalArgumentException if the column is missing.
     */
    public Channel(Cursor cursor) {
        super(
                DatabaseUtils.getLong(cursor, "_id"),
                DatabaseUtils.getLong(cursor, "workspace_id"),
                DatabaseUtils.getString2(cursor, "name"),
                DatabaseUtils.getString2(cursor, "description"),
                DatabaseUtils.getLong(cursor, "creator"),
                DatabaseUtils.getDate(cursor, "created"),
                DatabaseUtils.getLongArray(cursor, "temp_user_ids"),
                DatabaseUtils.getInt(cursor, "temp_count"),
                DatabaseUtils.getInt(cursor, "color"),
                DatabaseUtils.getBoolean(cursor, "archived"),
                DatabaseUtils.getBoolean(cursor, "open"),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                DatabaseUtils.getLongArray(cursor, "default_users"),
                DatabaseUtils.getLongArray(cursor, "default_groups"),
                DatabaseUtils.getBoolean(cursor, "use_default_recipients")
        );
        // joined comes from its own column, set after the base fields.
        this.joined = DatabaseUtils.getBoolean(cursor, "joined");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every field except modelId, so two channels differing only in model id are equal;
     * matching getClass() keeps subclass instances unequal. name and created must be non-null,
     * since they are dereferenced without checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel that = (Channel) o;

        if (workspaceId != that.workspaceId) return false;
        if (creator != that.creator) return false;
        if (unread != that.unread) return false;
        if (color != that.color) return false;
        if (archived != that.archived) return false;
        if (open != that.open) return false;
        if (!name.equals(that.name)) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (!created.equals(that.created)) return false;
        if (!Arrays.equals(userIds, that.userIds)) return false;
        if (joined != that.joined) return false;
        if (version != that.version) return false;
        if (!Arrays.equals(defaultUsers, that.defaultUsers)) return false;
        if (!Arrays.equals(defaultGroups, that.defaultGroups)) return false;
        return useDefaultRecipients == that.useDefaultRecipients;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, again leaving out modelId, so equal channels get equal
        // hashes; each long is folded into an int by XOR of its high and low halves.
        int result = (int) (workspaceId ^ (workspaceId >>> 32));
        result = 31 * result + name.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (int) (creator ^ (creator >>> 32));
        result = 31 * result + created.hashCode();
        result = 31 * result + Arrays.hashCode(userIds);
        result = 31 * result + unread;
        result = 31 * result + color;
        result = 31 * result + (archived ? 1 : 0);
        result = 31 * result + (open ? 1 : 0);
        result = 31 * result + (joined ? 1 : 0);
        // The halves are XORed in the other order here, which gives the same value because XOR
        // commutes: for version 1, (1 >>> 32) ^ 1 is 1.
        result = 31 * result + (int) ((version >>> 32) ^ version);
        result = 31 * result + Arrays.hashCode(defaultUsers);
        result = 31 * result + Arrays.hashCode(defaultGroups);
        result = 31 * result + (useDefaultRecipients ? 1 : 0);
        return result;
    }

    /**
     * Shows joined, then appends the base class's own string.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "mJoined=" + joined +
                "} " + super.toString();
    }

    /**
     * The order must match CREATOR's reads; created must be non-null, because its time is written
     * as a long.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(modelId);
        out.writeLong(workspaceId);
        out.writeString(name);
        out.writeString(description);
        out.writeLong(creator);
        out.writeLong(created.getTime());
        out.writeLongArray(userIds);
        out.writeInt(unread);
        out.writeInt(color);
        ParcelUtils.writeBooleanCompat(out, archived);
        ParcelUtils.writeBooleanCompat(out, open);
        out.writeLong(version);
        ParcelUtils.writeBooleanCompat(out, joined);
        out.writeLongArray(defaultUsers);
        out.writeLongArray(defaultGroups);
        ParcelUtils.writeBooleanCompat(out, useDefaultRecipients);
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isJoined() {
        return joined;
    }
}
