package app.base;

import app.model.User2;

import java.util.Arrays;

/**
 * Base invite info class
 */
public class BaseInviteInfo {

    public String inviteIntent;
    public String teamName;
    public User2[] team;
    public User2 user;
    public User2 fromUser;
    public int teamCount;

    /**
     * Not a BaseModel and carries no ID. teamCount is stored on its own, and nothing here ties it
     * to the length of team.
     */
    public BaseInviteInfo(String inviteIntent, String teamName, User2[] team, User2 user,
            User2 fromUser, int teamCount) {
        this.inviteIntent = inviteIntent;
        this.teamName = teamName;
        this.team = team;
        this.user = user;
        this.fromUser = fromUser;
        this.teamCount = teamCount;
    }

    @Override public String toString() {
        return "BaseInviteInfo{, inviteIntent='" + inviteIntent + '\'' +
                ", teamName='" + teamName + '\'' +
                ", team=" + Arrays.toString(team) + '\'' +
                ", user=" + user + '\'' +
                ", fromUser=" + fromUser + '\'' +
                ", teamCount=" + teamCount + '\'' +
                '}';
    }
}
