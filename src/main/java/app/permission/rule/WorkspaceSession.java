/*
 * Workspace membership flags and role that WorkspaceRule reads for each operation.
 */
package app.permission.rule;

public interface WorkspaceSession {
    boolean isActive();
    String getRole();
    boolean isMuted();
    boolean isArchived();
    boolean isOwner();
}
