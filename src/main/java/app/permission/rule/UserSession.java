/*
 * Session flags, role and numeric level read by the checks in ActionRule.
 */
package app.permission.rule;

public interface UserSession {
    boolean isActive();
    String getRole();
    int getLevel();
    boolean isArchived();
    boolean isOwner();
}
