/*
 * Builds workspace model objects from JSON, from a Cursor row, from a name and creator for a
 * locally created workspace, and from a Parcel, and every path passes through the BaseWorkspace
 * constructor. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.base.BaseWorkspace;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.util.IdGenerator;

import java.util.Date;

public class Workspace extends BaseWorkspace implements Parcelable {
    public static final Parcelable.Creator<Workspace> CREATOR = new Creator<Workspace>() {

        public Workspace createFromParcel(Parcel source) {
            return new Workspace(source);
        }

        public Workspace[] newArray(int size) {
            return new Workspace[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * created.getTime() dereferences the date, so created must be non-null before parcelling.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.modelId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.domain);
        dest.writeLong(this.creator);
        dest.writeLong(this.created.getTime());
        dest.writeLong(this.defaultChannel);
        dest.writeLong(this.defaultConversation);
        dest.writeLong(this.version);
    }

    /**
     * The JSON key "avatar_id" fills icon and "plan" fills domain, which matches the column names
     * the Cursor constructor reads. created_ts goes through TimestampDeserializer.
     */
    @JsonCreator
    public Workspace(@JsonProperty("id") long id,
                     @JsonProperty("name") String name,
                     @JsonProperty("avatar_id") String icon,
                     @JsonProperty("plan") String domain,
                     @JsonProperty("creator") long creator,
                     @JsonProperty("default_channel") long defaultChannelId,
                     @JsonProperty("default_conversation") long defaultConversationId,
                     @JsonProperty("version") long version,
                     @JsonDeserialize(using = TimestampDeserializer.class) @JsonProperty("created_ts") Date created) {
        super(id, name, icon, domain, creator, created, defaultChannelId, defaultConversationId, version);
    }

    public Workspace(Cursor cursor) {
        super(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("avatar_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("plan")),
                cursor.getLong(cursor.getColumnIndexOrThrow("creator")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("default_channel")),
                cursor.getLong(cursor.getColumnIndexOrThrow("default_conversation")),
                cursor.getLong(cursor.getColumnIndexOrThrow("version"))
        );
    }

    /**
     * The id is the negation of IdGenerator.elapsedNanos(). The plan is "free" and created is the
     * current time. The default channel, default conversation and version all start at -1.
     */
    public Workspace(String name, long creatorId) {
        super(-IdGenerator.elapsedNanos(),
                name,
                null,
                "free",
                creatorId,
                new Date(),
                -1L,
                -1L,
                -1L
        );
    }

    /**
     * Reads in writeToParcel's order and wraps the created millis in a new Date.
     */
    public Workspace(Parcel in) {
        super(
                in.readLong(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readLong(),
                new Date(in.readLong()),
                in.readLong(),
                in.readLong(),
                in.readLong()
        );
    }
}
