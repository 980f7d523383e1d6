package app.base;

import app.model.User2;

import java.util.Arrays;

/**
 * Base invite info class
 */
public class BaseInviteInfo {

    public String mInviteIntent;
    public String mTeamName;
    public User2[] mTeam;
    public User2 mUser;
    public User2 mFromUser;
    public int mTeamCount;

    /**
     * Not a BaseModel and carries no ID. mTeamCount is stored on its own, and nothing here ties it
     * to the length of mTeam.
     */
    public BaseInviteInfo(String inviteIntent, String teamName, User2[] team, User2 user,
            User2 fromUser, int teamCount) {
        mInviteIntent = inviteIntent;
        mTeamName = teamName;
        mTeam = team;
        mUser = user;
        mFromUser = fromUser;
        mTeamCount = teamCount;
    }

    @Override public String toString() {
        return "BaseInviteInfo{, mInviteIntent='" + mInviteIntent + '\'' +
                ", mTeamName='" + mTeamName + '\'' +
                ", mTeam=" + Arrays.toString(mTeam) + '\'' +
                ", mUser=" + mUser + '\'' +
                ", mFromUser=" + mFromUser + '\'' +
                ", mTeamCount=" + mTeamCount + '\'' +
                '}';
    }
}
