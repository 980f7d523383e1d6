/*
 * Immutable ChatIntent that carries a user id and a workspace id. Equality requires both ids to
 * match, and the hash combines them the same way as Long.hashCode does.
 */
package app.util2;

public final class NotificationSettingsIntent implements ChatIntent {
    /*
     * currentUserId
     */
    public final long currentUserId;
    /*
     * workspaceId
     */
    public final long workspaceId;

    public NotificationSettingsIntent(long currentUserId, long workspaceId) {
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationSettingsIntent)) {
            return false;
        }
        NotificationSettingsIntent notificationSettingsActivityIntent = (NotificationSettingsIntent) obj;
        if (this.currentUserId != notificationSettingsActivityIntent.currentUserId) {
            return false;
        }
        if (this.workspaceId != notificationSettingsActivityIntent.workspaceId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long j = this.currentUserId;
        long j2 = this.workspaceId;
        // For example, ids 1 and 2 give 1·31+2 = 33. A long such as 1L<<32 folds to 1 before the
        // multiplication.
        return (((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("NotificationSettingsActivityIntent(currentUserId=");
        builder.append(this.currentUserId);
        builder.append(", workspaceId=");
        return builder.append(this.workspaceId).append(')').toString();
    }
}
