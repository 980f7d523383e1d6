/*
 * Group of user ids in a workspace, built from JSON, a database row, a parcel or plain values,
 * with its five values held by the BaseDraft base class. The parcel layout is a long, a string, a
 * long, a long array and a long, so writeToParcel and CREATOR must keep that order together.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.base.BaseDraft;
import app.util5.AppUtils;

public class UserGroup extends BaseDraft
        implements Parcelable {

    @JsonCreator
    public UserGroup(@JsonProperty("id") long id,
                     @JsonProperty("name") String name,
                     @JsonProperty("workspace_id") long workspaceId,
                     @JsonProperty("user_ids") long[] userIds,
                     @JsonProperty("version") long version) {
        // Passes id, name, workspace id, member ids and version to the base in that order.
        super(id, name, workspaceId, userIds, version);
    }

    public static final Parcelable.Creator<UserGroup> CREATOR =
            new Parcelable.Creator<UserGroup>() {
                @Override
                public UserGroup createFromParcel(Parcel source) {
                    // Java evaluates arguments left to right, so the order of these reads must
                    // match the order in which writeToParcel wrote the values.
                    return new UserGroup(
                            source.readLong(),
                            source.readString(),
                            source.readLong(),
                            source.createLongArray(),
                            source.readLong());
                }

                @Override
                public UserGroup[] newArray(int size) {
                    return new UserGroup[size];
                }
            };

    /** The group's members (held as recipients by the base class). */
    public long[] getUserIds() {
        // Returns the stored array itself, so a caller that changes it changes this group.
        return recipients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modelId);
        dest.writeString(text);
        dest.writeLong(conversationId);
        dest.writeLongArray(recipients);
        dest.writeLong(lastEdited);
    }

    public UserGroup(long modelId, String name, long workspaceId, long[] userIds) {
        // Passes -1 in the version position.
        super(modelId, name, workspaceId, userIds, -1L);
    }

    public UserGroup(Cursor cursor) {
        // Every column except temp_user_ids is looked up with getColumnIndexOrThrow, so a missing
        // column throws IllegalArgumentException. Member ids come from temp_user_ids, not
        // user_ids.
        super(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("workspace_id")),
                AppUtils.getLongArrayColumn(cursor, "temp_user_ids"),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")));
    }
}
