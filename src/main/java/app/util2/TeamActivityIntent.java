/*
 * Value type naming a team-activity destination by user id and workspace id, compared, hashed and
 * printed from those two fields alone.
 */
package app.util2;


public final class TeamActivityIntent implements ChatIntent {
    public final long currentUserId;
    public final long workspaceId;

    public TeamActivityIntent(long currentUserId, long workspaceId) {
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TeamActivityIntent)) {
            return false;
        }
        TeamActivityIntent teamActivityIntent = (TeamActivityIntent) obj;
        if (this.currentUserId != teamActivityIntent.currentUserId) {
            return false;
        }
        return this.workspaceId == teamActivityIntent.workspaceId;
    }

    @Override
    public int hashCode() {
        long userId = this.currentUserId;
        long wsId = this.workspaceId;
        // Folds each long into an int by xoring its high and low halves, then combines them as 31
        // times the first plus the second; ids 1 and 2 give 33.
        return (((int) (userId ^ (userId >>> 32))) * 31) + ((int) (wsId ^ (wsId >>> 32)));
    }

    @Override
    public String toString() {
        return new StringBuilder("TeamActivityIntent(currentUserId=").append(this.currentUserId).append(", workspaceId=").append(this.workspaceId).append(')').toString();
    }
}
