/*
 * Immutable value naming a user-detail screen by viewer, workspace and target user ids.
 * ActivityIntentFactory reads these three fields to build the real intent, and equality, hashing
 * and printing all use exactly these ids.
 */
package app.util2;

public final class UserDetailIntent implements ChatIntent {
   public final long  currentUserId;
   public final long workspaceId;
   public final long     userId;

   public UserDetailIntent(long currentUserId, long workspaceId, long userId) {
      super();
      this.currentUserId = currentUserId;
      this.workspaceId = workspaceId;
      this.userId = userId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UserDetailIntent)) {
         return false;
      } else {
         UserDetailIntent that = (UserDetailIntent) other;
         if (this.currentUserId != that.currentUserId) {
            return false;
         } else if (this.workspaceId != that.workspaceId) {
            return false;
         } else {
            return this.userId == that.userId;
         }
      }
   }

   @Override
   public int hashCode() {
      long currentUserId = this.currentUserId;
      long workspaceId = this.workspaceId;
      long userId = this.userId;
      // Each long is folded to an int as its high 32 bits XOR its low 32 bits, then combined with
      // factor 31. Ids 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
      return ((int) (currentUserId ^ currentUserId >>> 32) * 31 + (int) (workspaceId ^ workspaceId >>> 32)) * 31
            + (int) (userId ^ userId >>> 32);
   }

   @Override
   public String toString() {
      // Output looks like UserDetailActivityIntent(currentUserId=1, workspaceId=2, userId=3).
      StringBuilder sb = new StringBuilder("UserDetailActivityIntent(");
      sb.append("currentUserId").append("=").append(this.currentUserId);
      sb.append(", ");
      sb.append("workspaceId").append("=").append(this.workspaceId);
      sb.append(", ");
      sb.append("userId").append("=").append(this.userId);
      sb.append(")");
      String sb2 = sb.toString();
      return sb2;
   }
}
