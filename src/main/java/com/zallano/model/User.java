/*
 * Builds user model objects from JSON, from a Cursor row that is joined with away-mode columns,
 * from a few locally known values, and from a Parcel. toJsonMap turns a user back into a map keyed
 * like the JSON input. writeToParcel and the private Parcel constructor must keep the same field
 * order. Equality and hashing depend only on modelId.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseAwayMode;
import com.zallano.model.base.BaseUser;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.util.DatabaseUtils;
import com.zallano.util.DateUtils;
import com.zallano.util.ParcelUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class User extends BaseUser implements Parcelable, JsonWritable {

    /**
     * Delegates to the private Parcel constructor, which reads in writeToParcel's order.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * The flags are boxed Booleans, so a missing or null JSON value becomes false here instead of
     * failing. Each present value goes through BooleanDeserializer.
     */
    @JsonCreator
    public User(@JsonProperty("id") long id,
                @JsonProperty("name") String name,
                @JsonProperty("short_name") String shortName,
                @JsonProperty("email") String email,
                @JsonProperty("avatar_id") String avatarId,
                @JsonProperty("profession") String profession,
                @JsonProperty("contact_info") String contactInfo,
                @JsonProperty("timezone") String timeZone,
                @JsonProperty("user_type") String userType,
                @JsonProperty("away_mode") AwayMode awayMode,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("bot") Boolean bot,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("removed") Boolean removed,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("restricted") Boolean restricted,
                @JsonDeserialize(using = BooleanDeserializer.class)
                @JsonProperty("setup_pending") Boolean setupPending,
                @JsonProperty("version") long version) {
        super(id, name, shortName, email, avatarId, profession, contactInfo, timeZone, userType, awayMode,
                bot == null ? false : bot,
                removed == null ? false : removed,
                restricted == null ? false : restricted,
                setupPending == null ? false : setupPending,
                version);
    }

    @Override
    public Map<String, Object> toJsonMap() {
        final Map<String, Object> map = new HashMap<>();

        map.put("id", this.modelId);
        map.put("name", this.name);
        map.put("short_name", this.shortName);
        map.put("email", this.email);
        map.put("avatar_id", this.avatarId);
        map.put("profession", this.profession);
        map.put("contact_info", this.contactInfo);
        map.put("timezone", this.timeZone);
        map.put("user_type", this.userType);
        map.put("away_mode", this.awayMode != null ? ((AwayMode) this.awayMode).toJsonMap() : null);
        map.put("bot", this.bot);
        map.put("removed", this.removed);
        map.put("restricted", this.restricted);
        map.put("setup_pending", this.setupPending);
        map.put("version", this.version);

        return map;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares only modelId, and only between objects of exactly the same class. Two User objects
     * with id 7 but different names are equal, while an instance of a subclass never equals a
     * plain User.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            BaseUser user = (BaseUser)o;
            return this.modelId == user.modelId;
        } else {
            return false;
        }
    }

    /**
     * Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, id
     * 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3. Because it depends
     * on modelId alone, it stays consistent with equals.
     */
    public int hashCode() {
        long id = this.modelId;
        return (int)(id ^ id >>> 32);
    }

    /**
     * The order must match the private Parcel constructor. awayMode is cast to AwayMode for
     * writeParcelable and is read back with AwayMode's class loader.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.modelId);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.email);
        dest.writeString(this.avatarId);
        dest.writeString(this.profession);
        dest.writeString(this.contactInfo);
        dest.writeString(this.timeZone);
        dest.writeString(this.userType);
        dest.writeParcelable((AwayMode) this.awayMode, flags);
        ParcelUtils.writeBoolean(dest, this.bot);
        ParcelUtils.writeBoolean(dest, this.removed);
        ParcelUtils.writeBoolean(dest, this.restricted);
        ParcelUtils.writeBoolean(dest, this.setupPending);
        dest.writeLong(this.version);
    }

    /**
     * The JSON field timezone is stored in the time_zone column here. When an away mode exists,
     * date_from may become null through DateUtils.toDateOrNull, but date_to is always wrapped in a
     * Date. Each flag is true only when its column equals exactly 1.
     */
    public User(Cursor cursor) {
        super(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("short_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("email")),
                cursor.getString(cursor.getColumnIndexOrThrow("avatar_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("profession")),
                cursor.getString(cursor.getColumnIndexOrThrow("contact_info")),
                cursor.getString(cursor.getColumnIndexOrThrow("time_zone")),
                cursor.getString(cursor.getColumnIndexOrThrow("user_type")),
                // no away mode when the joined "type" column is empty
                cursor.getString(cursor.getColumnIndexOrThrow("type")) == null
                        ? null
                        : new AwayMode(DatabaseUtils.getString(cursor, "type"),
                                DateUtils.toDateOrNull(DatabaseUtils.getLong(cursor, "date_from")),
                                new Date(DatabaseUtils.getLong(cursor, "date_to"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("bot")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("restricted")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("setup_pending")) == 1,
                cursor.getLong(cursor.getColumnIndexOrThrow("version"))
        );
    }

    /**
     * Derives shortName from the name through BaseUser.toShortName. Avatar, profession, contact
     * info and away mode start null. All flags are false except setupPending, which is true, and
     * version is -1.
     */
    public User(long modelId, String email, String name, String timeZone, String userType) {
        super(modelId,
                name,
                BaseUser.toShortName(name),
                email,
                null,
                null,
                null,
                timeZone,
                userType, null, false, false, false, true, -1L);
    }

    /**
     * Private, so it is reached only through CREATOR; the reads mirror writeToParcel one for one.
     */
    private User(Parcel in) {
        super(
                in.readLong(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                (BaseAwayMode) in.readParcelable(AwayMode.class.getClassLoader()),
                ParcelUtils.readBoolean(in),
                ParcelUtils.readBoolean(in),
                ParcelUtils.readBoolean(in),
                ParcelUtils.readBoolean(in),
                in.readLong()
        );
    }
}
