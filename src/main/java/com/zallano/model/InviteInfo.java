/*
 * Holds invite details, meaning an intent string, team name, team users, the invited user, the
 * inviting user and a team count. The data is read from Jackson JSON, turned back into a key-value
 * map through JsonWritable, and parcelled. Each map key matches the @JsonProperty name it came
 * from, so the map mirrors the JSON input.
 */
package com.zallano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.base.BaseInviteInfo;

import java.util.HashMap;
import java.util.Map;

public class InviteInfo extends BaseInviteInfo implements Parcelable, JsonWritable {
    @JsonCreator
    public InviteInfo(@JsonProperty("invite_intent") String inviteIntent,
                      @JsonProperty("team_name") String teamName,
                      @JsonProperty("team") User[] teams,
                      @JsonProperty("user") User user,
                      @JsonProperty("from_user") User fromUser,
                      @JsonProperty("team_count") int teamCount) {
        super(inviteIntent, teamName, teams, user, fromUser, teamCount);
    }

    @Override
    public Map<String, Object> toJsonMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("invite_intent", inviteIntent);
        map.put("team_name", teamName);
        if (teams != null) {
            Map[] teamSerialized = new Map[teams.length];
            for (int i = 0; i < teams.length; ++i) {
                teamSerialized[i] = teams[i].toJsonMap();
            }
            map.put("team", teamSerialized);
        }
        map.put("user", user != null ? user.toJsonMap() : null);
        map.put("from_user", fromUser != null ? fromUser.toJsonMap() : null);
        map.put("team_count", teamCount);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteIntent);
        dest.writeString(teamName);
        // Teams are written as a typed array and restored with createTypedArray(User.CREATOR).
        dest.writeTypedArray(teams, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(fromUser, flags);
        dest.writeInt(teamCount);
    }

    /**
     * Raw Creator, so the callbacks return Object.
     */
    public static final Creator<InviteInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // The argument order matches writeToParcel: two strings, the team array, the two
            // users, then the count.
            return new InviteInfo(
                    source.readString(),
                    source.readString(),
                    source.createTypedArray(User.CREATOR),
                    source.readParcelable(User.class.getClassLoader()),
                    source.readParcelable(User.class.getClassLoader()),
                    source.readInt());
        }

        @Override
        public Object[] newArray(int size) {
            return new InviteInfo[size];
        }
    };
}
