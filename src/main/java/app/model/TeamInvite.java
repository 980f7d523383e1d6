/*
 * TeamInvite models an invitation to a team, built from JSON and stored in BaseInviteInfo fields.
 * toMap turns it into a nested map by calling toMap on each User2 it holds. The parcel layout is
 * intent, team name, a typed User2 array, the invited user, the inviting user and the count, and
 * CREATOR reads those values back in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.BaseInviteInfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class TeamInvite extends BaseInviteInfo implements Parcelable, MapConvertible {

    public static final Parcelable.Creator<TeamInvite> CREATOR = new Creator<TeamInvite>() {
        @Override
        public TeamInvite createFromParcel(Parcel in) {
            // createTypedArray pairs with writeTypedArray, and the two readParcelable calls use
            // User2's class loader to rebuild the invited and inviting users in the order they
            // were written.
            return new TeamInvite(in.readString(),
                    in.readString(),
                    in.createTypedArray(User2.CREATOR),
                    in.<User2>readParcelable(User2.class.getClassLoader()),
                    in.<User2>readParcelable(User2.class.getClassLoader()),
                    in.readInt());
        }

        @Override
        public TeamInvite[] newArray(int size) {
            return new TeamInvite[size];
        }
    };

    @JsonCreator
    public TeamInvite(
            @JsonProperty("invite_intent") String intent,
            @JsonProperty("team_name") String teamName,
            @JsonProperty("team") User2[] teamUsers,
            @JsonProperty("user") User2 inviteUser,
            @JsonProperty("from_user") User2 fromUser,
            @JsonProperty("team_count") int teamCount
    ) {
        super(intent, teamName, teamUsers, inviteUser, fromUser, teamCount);
    }

    /**
     * When team is null the team key is left out, whereas user and from_user are always put, as
     * null when absent. Each team element must be non-null, because toMap is called on every
     * entry.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("invite_intent", inviteIntent);
        map.put("team_name", teamName);
        if (team != null) {
            Map<String, Object>[] mapArray = new Map[team.length];
            for (int i = 0; i < team.length; i++) {
                mapArray[i] = team[i].toMap();
            }
            map.put("team", mapArray);
        }
        map.put("user", user != null ? user.toMap() : null);
        map.put("from_user", fromUser != null ? fromUser.toMap() : null);
        map.put("team_count", teamCount);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel format that CREATOR depends on; any change must be mirrored in
     * createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteIntent);
        dest.writeString(teamName);
        dest.writeTypedArray(team, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(fromUser, flags);
        dest.writeInt(teamCount);
    }
}
