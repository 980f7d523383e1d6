package com.zallano.model.base;

import com.zallano.model.User;

import java.util.Arrays;

/**
 * Not a BaseModel, so it carries no id of its own. teamCount is passed in separately and is never
 * derived from the length of team.
 */
public class BaseInviteInfo {

    public String inviteIntent;
    public String teamName;
    public User[] teams;
    public User user;
    public User fromUser;

    public int teamCount;

    /**
     * The teams argument is stored in teams.
     */
    public BaseInviteInfo(String inviteIntent, String teamName, User[] teams, User user, User fromUser, int teamCount) {
        this.inviteIntent = inviteIntent;
        this.teamName = teamName;
        this.teams = teams;
        this.user = user;
        this.fromUser = fromUser;
        this.teamCount = teamCount;

    }

    @Override
    public String toString() {
        return "BaseInviteInfo{" +
                ", inviteIntent='" + inviteIntent + '\'' +
                ", teamName='" + teamName + '\'' +
                ", team=" + Arrays.toString(teams) + '\'' +
                ", user=" + user + '\'' +
                ", fromUser=" + fromUser + '\'' +
                ", teamCount=" + teamCount + '\'' +
                '}';
    }
}
