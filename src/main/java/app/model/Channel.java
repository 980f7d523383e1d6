/*
 * Holds a channel record and converts it between four sources: server JSON through the
 * Jackson-annotated constructor, database rows through the Cursor constructor, Android parcels
 * through writeToParcel and CREATOR, and channels built on the device before the server has them.
 * Every path ends in the BaseChannel constructor, and this class itself keeps only the joined
 * flag. writeToParcel and CREATOR.createFromParcel share one field order, so a field added to one
 * has to go in at the same position in the other. equals and hashCode read the same set of fields
 * and have to be changed together.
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

import app.base.BaseChannel;
import app.util2.ClockUtils;
import app.hash.HashUtils;
import app.util4.CommonUtils;
import app.util5.AppUtils;

import java.util.Arrays;
import java.util.Date;

/**
 * Adds the joined flag to BaseChannel; the other fields read below, such as name, created and
 * userIds, come from that base class.
 */
public class Channel extends BaseChannel implements Parcelable {

    /**
     * A zero-length array has no elements to change, so one instance can be shared by every
     * channel that has no ids instead of allocating a new empty array each time.
     */
    public static final long[] EMPTY_LONGS = new long[0];
    /** The empty id list under the names new channels are built with. */
    public static final long[] EMPTY_IDS = EMPTY_LONGS;
    /**
     * The same instance as EMPTY_LONGS, under the name used for a channel with no default groups.
     */
    public static final long[] DEFAULT_GROUPS = EMPTY_LONGS;

    /**
     * Only the full, Cursor and local constructors set this; the JSON constructor leaves it false,
     * so a channel parsed from the server reads as not joined until something assigns it.
     */
    public boolean joined;

    /**
     * Takes every field, including membersCount and joined; CREATOR uses it to rebuild a parceled
     * channel.
     */
    public Channel(long modelId,
                   long workspaceId,
                   String name,
                   String description,
                   long creatorId,
                   Date created,
                   long[] userIds,
                   Integer membersCount,
                   int color,
                   boolean archived,
                   boolean open,
                   long version,
                   boolean joined,
                   long[] defaultUsers,
                   long[] defaultGroups,
                   boolean useDefaultRecipients) {
        super(modelId, workspaceId, name, description, creatorId, created, userIds, membersCount,
              color, archived, open, version, defaultUsers, defaultGroups, useDefaultRecipients);
        this.joined = joined;
    }

    /**
     * Jackson maps the named JSON keys onto these parameters: public becomes open, creator becomes
     * creatorId and default_recipients becomes defaultUsers, while created_ts and public go
     * through their own deserializers.
     */
    @JsonCreator
    public Channel(@JsonProperty("id") long modelId,
                   @JsonProperty("workspace_id") long workspaceId,
                   @JsonProperty("name") String name,
                   @JsonProperty("description") String description,
                   @JsonProperty("creator") long creatorId,
                   @JsonProperty("created_ts")
                   @JsonDeserialize(using = TimestampDeserializer.class)
                   Date created,
                   @JsonProperty("user_ids") long[] userIds,
                   @JsonProperty("color") int color,
                   @JsonProperty("archived") boolean archived,
                   @JsonProperty("public")
                   @JsonDeserialize(using = BooleanDeserializer.class)
                   boolean open,
                   @JsonProperty("version") long version,
                   @JsonProperty("default_recipients") long[] defaultUsers,
                   @JsonProperty("default_groups") long[] defaultGroups,
                   @JsonProperty("use_default_recipients") boolean useDefaultRecipients) {
        // The JSON carries no member count, so 0 is passed; joined is not in the JSON either and
        // keeps its default false.
        super(modelId, workspaceId, name, description, creatorId, created, userIds, 0, color,
              archived, open, version, defaultUsers, defaultGroups, useDefaultRecipients);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof keeps a subclass instance from
        // equaling a plain Channel, so equality stays symmetric.
        if (o == null || Channel.class != o.getClass()) return false;

        Channel channel = (Channel) o;

        // Compares content fields only: modelId and membersCount are not read, so two channels
        // with different ids but the same content are equal. name and created are dereferenced
        // without a null check and must not be null; description may be null on either side.
        return workspaceId == channel.workspaceId &&
               creator == channel.creator &&
               unread == channel.unread &&
               color == channel.color &&
               archived == channel.archived &&
               open == channel.open &&
               name.equals(channel.name) &&
               !(description != null ? !description.equals(channel.description) : channel.description != null) &&
               created.equals(channel.created) &&
               Arrays.equals(userIds, channel.userIds) &&
               joined == channel.joined && version == channel.version &&
               Arrays.equals(defaultUsers, channel.defaultUsers) &&
               Arrays.equals(defaultGroups, channel.defaultGroups) &&
               useDefaultRecipients == channel.useDefaultRecipients;

    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares, multiplying by 31 between steps; each long is
        // reduced to an int by XOR-ing its high 32 bits into its low 32, e.g. workspaceId 2^32 + 5
        // gives 1 ^ 5 = 4.
        int result = HashUtils.combine(name, (int) (workspaceId ^ workspaceId >>> 32) * 31, 31);
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (created.hashCode() + (result + (int) (creator ^ creator >>> 32)) * 31) * 31;
        result = ((((((Arrays.hashCode(userIds) + result) * 31 + unread) * 31 + color) * 31
                + (archived ? 1 : 0)) * 31 + (open ? 1 : 0)) * 31 + (joined ? 1 : 0)) * 31;
        result = (Arrays.hashCode(defaultUsers) + (result + (int) (version >>> 32 ^ version)) * 31) * 31;
        return (Arrays.hashCode(defaultGroups) + result) * 31 + (useDefaultRecipients ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints Channel{mJoined=...}, then a space and the base class text.
        return new StringBuilder().append("Channel")
                                  .append("{")
                                  .append("mJoined")
                                  .append('=')
                                  .append(joined)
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
        // The order of these writes is the parcel format: CREATOR reads the values back by
        // position in exactly this sequence, so reordering or inserting a write here without the
        // same change there shifts every later field.
        dest.writeLong(modelId);
        dest.writeLong(workspaceId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(creator);
        // created is written as epoch milliseconds and must not be null.
        dest.writeLong(created.getTime());
        dest.writeLongArray(userIds);
        dest.writeInt(unread);
        dest.writeInt(color);
        // Booleans go through the CommonUtils helper, and CREATOR reads them back with the
        // matching readBooleanCompat.
        CommonUtils.writeBooleanCompat(dest, archived);
        CommonUtils.writeBooleanCompat(dest, open);
        dest.writeLong(version);
        CommonUtils.writeBooleanCompat(dest, joined);
        dest.writeLongArray(defaultUsers);
        dest.writeLongArray(defaultGroups);
        CommonUtils.writeBooleanCompat(dest, useDefaultRecipients);
    }

    /**
     * Rebuilds a channel by passing each parcel value straight into the full constructor, so the
     * argument order here is the read order.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            // The first two longs are modelId and workspaceId, in the order writeToParcel wrote
            // them.
            return new Channel(in.readLong(),
                               in.readLong(),
                               in.readString(), // name
                               in.readString(), // description
                               in.readLong(),   // creator
                               new Date(in.readLong()),
                               in.createLongArray(),   // userIds
                               in.readInt(),           // membersCount
                               in.readInt(),           // color
                               CommonUtils.readBooleanCompat(in), // archived
                               CommonUtils.readBooleanCompat(in), // open
                               in.readLong(),  // version
                               CommonUtils.readBooleanCompat(in), // joined
                               in.createLongArray(),
                               in.createLongArray(),
                               CommonUtils.readBooleanCompat(in));
        }

        @Override
        public Channel[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new Channel[size];
        }
    };


    /**
     * Reads one database row by column name; the query has to include the temp_user_ids and
     * temp_count columns alongside the channel's own.
     */
    public Channel(Cursor cursor) {
        // version is read with getColumnIndexOrThrow, which throws IllegalArgumentException if the
        // query omits that column.
        super(AppUtils.getLongColumn(cursor, "_id"),
              AppUtils.getLongColumn(cursor, "workspace_id"),
              AppUtils.getStringOrThrow(cursor, "name"),
              AppUtils.getStringOrThrow(cursor, "description"),
              AppUtils.getLongColumn(cursor, "creator"),
              AppUtils.getDate(cursor, "created"),
              AppUtils.getLongArrayColumn(cursor, "temp_user_ids"),
              AppUtils.getIntColumn(cursor, "temp_count"),
              AppUtils.getIntColumn(cursor, "color"),
              AppUtils.getBooleanColumn(cursor, "archived"),
              AppUtils.getBooleanColumn(cursor, "open"),
              cursor.getLong(cursor.getColumnIndexOrThrow("version")),
              AppUtils.getLongArrayColumn(cursor, "default_users"),
              AppUtils.getLongArrayColumn(cursor, "default_groups"),
              AppUtils.getBooleanColumn(cursor, "use_default_recipients"));
        // joined is not a BaseChannel field, so it is read after the super call returns.
        this.joined = AppUtils.getBooleanColumn(cursor, "joined");
    }

    // Locally created channel with a negative placeholder id
    public Channel(long workspaceId,
                   String name,
                   String description,
                   long creatorId,
                   long[] userIds,
                   int color,
                   boolean open,
                   boolean joined,
                   long[] defaultUsers,
                   long[] defaultGroups,
                   boolean useDefaultRecipients) {
        // created is the current time, members 0, archived false and version -1; the id is the
        // negated clock reading, e.g. a reading of 5000000 gives id -5000000.
        super(-ClockUtils.monotonicNanos(), workspaceId, name, description,
              creatorId, new Date(), userIds, /*membersCount*/ 0, color,
              /*archived*/ false, open, /*version*/ -1L, defaultUsers, defaultGroups,
              useDefaultRecipients);
        this.joined = joined;
    }

}
