/*
 * Immutable ChatIntent that carries three ids. Two instances are equal only when all three ids
 * match. hashCode folds each long into an int and combines the results with a multiplier of 31.
 */
package app.util2;

public final class ConversationEditIntent implements ChatIntent {
    /*
     * currentUserId
     */
    public final long currentUserId;
    /*
     * workspaceId
     */
    public final long workspaceId;
    /*
     * conversationId
     */
    public final long conversationId;

    public ConversationEditIntent(long currentUserId, long workspaceId, long conversationId) {
        this.currentUserId = currentUserId;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationEditIntent)) {
            return false;
        }
        ConversationEditIntent conversationEditActivityIntent = (ConversationEditIntent) obj;
        if (this.currentUserId != conversationEditActivityIntent.currentUserId) {
            return false;
        }
        if (this.workspaceId != conversationEditActivityIntent.workspaceId) {
            return false;
        }
        if (this.conversationId != conversationEditActivityIntent.conversationId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long j = this.currentUserId;
        long j2 = this.workspaceId;
        long j3 = this.conversationId;
        // Each long is folded by XORing its high and low 32 bits, as Long.hashCode does, so 1L<<32
        // becomes 1. For ids 1, 2 and 3, the result is (1·31+2)·31+3 = 1026.
        return (((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + ((int) (j3 ^ (j3 >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ConversationEditActivityIntent(currentUserId=");
        builder.append(this.currentUserId);
        builder.append(", workspaceId=");
        builder.append(this.workspaceId);
        builder.append(", conversationId=");
        return builder.append(this.conversationId).append(')').toString();
    }
}
