/*
 * Holds a user group with id, name, workspace and member ids. It is built from Jackson JSON, a
 * cursor row or a Parcel, and each path passes its fields to BaseGroup. writeToParcel and CREATOR
 * must keep the order id, name, workspace, users, version.
 */
package com.zallano.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.base.BaseGroup;
import com.zallano.util.DatabaseUtils;

public class Group extends BaseGroup implements Parcelable {
    @JsonCreator
    public Group(@JsonProperty("id") long id,
                 @JsonProperty("name") String name,
                 @JsonProperty("workspace_id") long workspaceId,
                 @JsonProperty("user_ids") long[] userIds,
                 @JsonProperty("version") long version) {
        super(id, name, workspaceId, userIds, version);
    }

    /**
     * Locally built group with version -1.
     */
    public Group(long id, String name, long workspaceId, long[] userIds) {
        super(id, name, workspaceId, userIds, -1);
    }

    /**
     * Requires "_id", "name", "workspace_id" and "version" columns. Member ids come from
     * "temp_user_ids" through DatabaseUtils.getLongArray.
     */
    public Group(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                DatabaseUtils.getLongArray(cursor, "temp_user_ids"),
                cursor.getLong(cursor.getColumnIndexOrThrow("version"))
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modelId);
        dest.writeString(name);
        dest.writeLong(workspaceId);
        dest.writeLongArray(userIds);
        dest.writeLong(version);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            // The arguments are evaluated left to right, matching the write order in
            // writeToParcel.
            return new Group(in.readLong(), in.readString(), in.readLong(), in.createLongArray(), in.readLong());
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
