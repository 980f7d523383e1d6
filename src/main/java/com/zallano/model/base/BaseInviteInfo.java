package com.zallano.model.base;

import com.zallano.model.User;

import java.util.Arrays;

/**
 * Not a BaseModel, so it carries no id of its own. mTeamCount is passed in separately and is never
 * derived from the length of mTeam.
 */
public class BaseInviteInfo {

    public String mInviteIntent;
    public String mTeamName;
    public User[] mTeam;
    public User mUser;
    public User mFromUser;

    public int mTeamCount;

    /**
     * The teams argument is stored in mTeam.
     */
    public BaseInviteInfo(String inviteIntent, String teamName, User[] teams, User user, User fromUser, int teamCount) {
        mInviteIntent = inviteIntent;
        mTeamName = teamName;
        mTeam = teams;
        mUser = user;
        mFromUser = fromUser;
        mTeamCount = teamCount;

    }

    @Override
    public String toString() {
        return "BaseInviteInfo{" +
                ", mInviteIntent='" + mInviteIntent + '\'' +
                ", mTeamName='" + mTeamName + '\'' +
                ", mTeam=" + Arrays.toString(mTeam) + '\'' +
                ", mUser=" + mUser + '\'' +
                ", mFromUser=" + mFromUser + '\'' +
                ", mTeamCount=" + mTeamCount + '\'' +
                '}';
    }
}
