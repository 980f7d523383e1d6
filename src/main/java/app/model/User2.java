/*
 * Represents a user record, built from JSON, from a database row joined with away-mode columns,
 * from a Parcel, or from a short constructor for partly known users. Each constructor passes
 * fifteen values to BaseUser in one order, and toMap turns them back into a map keyed like the
 * JSON fields. Identity rests on modelId alone: equals and hashCode ignore every other field.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;

import app.base.BaseAwayMode;
import app.base.BaseUser;
import app.db.CursorUtils;
import app.util4.CommonUtils;
import app.util6.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class User2 extends BaseUser implements Parcelable, MapConvertible {

    @JsonCreator
    public User2(@JsonProperty("id") long id,
                @JsonProperty("name") String name,
                @JsonProperty("short_name") String shortName,
                @JsonProperty("email") String email,
                @JsonProperty("avatar_id") String avatarId,
                @JsonProperty("profession") String profession,
                @JsonProperty("contact_info") String contactInfo,
                @JsonProperty("timezone") String timeZone,
                @JsonProperty("user_type") String userType,
                @JsonProperty("away_mode") AwayMode awayMode,
                @JsonProperty("bot") @JsonDeserialize(using = BooleanDeserializer.class) Boolean bot,
                @JsonProperty("removed") @JsonDeserialize(using = BooleanDeserializer.class) Boolean removed,
                @JsonProperty("restricted") @JsonDeserialize(using = BooleanDeserializer.class) Boolean restricted,
                @JsonProperty("setup_pending") @JsonDeserialize(using = BooleanDeserializer.class) Boolean setupPending,
                @JsonProperty("version") long version) {

        // Jackson leaves absent or null flags as null Booleans, and each one becomes false here,
        // so a missing bot, removed, restricted or setup_pending field reads as false.
        super(id, name, shortName, email, avatarId, profession, contactInfo, timeZone, userType, awayMode,
                bot == null ? false: bot,
                removed == null ? false: removed,
                restricted == null ? false: restricted,
                setupPending ==  null ? false: setupPending,
                version
        );
    }

    @Override
    public Map<String, Object> toMap(){
        // Keys match the JSON property names, so the map mirrors the JSON form; the away mode
        // becomes a nested string map through AwayMode.toMap, which requires the stored
        // BaseAwayMode to be an AwayMode or the cast throws ClassCastException.
        Map<String, Object> map = new HashMap<>();
        map.put("id", modelId);
        map.put("name", name);
        map.put("short_name", shortName);
        map.put("email", email);
        map.put("avatar_id", avatarId);
        map.put("profession", profession);
        map.put("contact_info", contactInfo);
        map.put("timezone", timeZone);
        map.put("user_type", userType);
        map.put("away_mode", awayMode != null ? ((AwayMode) awayMode).toMap() : null);
        map.put("bot", bot);
        map.put("removed", removed);
        map.put("restricted", restricted);
        map.put("setup_pending", setupPending);
        map.put("version", version);

        return map;
    }

    public User2(Cursor c) {
        // The away mode is built only when the type column is non-null; date_from may be absent
        // and becomes a null start through toNullableDate, while date_to is always wrapped in a
        // Date. The time zone comes from the time_zone column although JSON and toMap use
        // timezone, and flag columns are true only for the value 1.
        super(c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("short_name")),
                c.getString(c.getColumnIndexOrThrow("email")),
                c.getString(c.getColumnIndexOrThrow("avatar_id")),
                c.getString(c.getColumnIndexOrThrow("profession")),
                c.getString(c.getColumnIndexOrThrow("contact_info")),
                c.getString(c.getColumnIndexOrThrow("time_zone")),
                c.getString(c.getColumnIndexOrThrow("user_type")),
                c.getString(c.getColumnIndexOrThrow("type")) == null ? null : new AwayMode(
                        CursorUtils.getStringOrThrow(c, "type"),
                        DateUtils.toNullableDate(CursorUtils.getLongColumn(c, "date_from")),
                        new Date(CursorUtils.getLongColumn(c, "date_to"))),
                c.getInt(c.getColumnIndexOrThrow("bot")) == 1,
                c.getInt(c.getColumnIndexOrThrow("removed")) == 1,
                c.getInt(c.getColumnIndexOrThrow("restricted")) == 1,
                c.getInt(c.getColumnIndexOrThrow("setup_pending")) == 1,
                c.getLong(c.getColumnIndexOrThrow("version")));
    }

    /**
     * The parameter order is id, email, name, unlike the base order of id, name, shortName, email,
     * so callers must pass email second; shortName comes from makeShortName(name), bot and
     * restricted are false, setupPending is true and version is -1.
     */
    public User2(long id, String email, String name, String timeZone, String userType, Boolean isRemoved) {
        super(id,
                name,
                makeShortName(name),
                email,
                null,
                null,
                null,
                timeZone,
                userType,
                null,
                false,
                isRemoved,
                false,
                true,
                -1L
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain User2;
        // for example, two User2 with id 7 but different names are equal.
        if (o == null || getClass() != o.getClass()) return false;
        User2 user       = (User2) o;
        if (modelId != user.modelId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id by XOR-ing its halves, which matches equals comparing only modelId.
        return (int) (modelId ^ (modelId >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen values in the base order, and the private Parcel constructor reads them
        // back in the same order; a null away mode is written as a null Parcelable and reads back
        // as null.
        dest.writeLong(     modelId       );
        dest.writeString(    name         );
        dest.writeString(    shortName    );
        dest.writeString(    email        );
        dest.writeString(   avatarId      );
        dest.writeString(   profession    );
        dest.writeString( contactInfo     );
        dest.writeString(   timeZone      );
        dest.writeString(   userType      );
        dest.writeParcelable ( (AwayMode)  awayMode     , flags);
        CommonUtils.writeBooleanCompat(dest, bot);
        CommonUtils.writeBooleanCompat(dest, removed);
        CommonUtils.writeBooleanCompat(dest, restricted);
        CommonUtils.writeBooleanCompat(dest, setupPending);
        dest.writeLong(     version);
    }

    private User2(Parcel parcel) {
        // Reads the away mode with AwayMode's class loader, because AwayMode is the concrete type
        // that writeToParcel casts to and writes.
        super(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), (BaseAwayMode) parcel.readParcelable(AwayMode.class.getClassLoader()), CommonUtils.readBooleanCompat(parcel), CommonUtils.readBooleanCompat(parcel), CommonUtils.readBooleanCompat(parcel), CommonUtils.readBooleanCompat(parcel), parcel.readLong());
    }

    public static final Creator<User2> CREATOR = new Creator<User2>() {
        @Override
        public User2 createFromParcel(Parcel parcel) {
            return new User2(parcel);
        }

        @Override
        public User2[] newArray(int size) {
            return new User2[size];
        }
    };

}
