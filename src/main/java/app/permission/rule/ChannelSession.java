/*
 * Channel membership flags and role that OwnershipRule reads for each ownership kind.
 */
package app.permission.rule;

public interface ChannelSession {
    boolean isActive();
    String getRole();
    boolean isMuted();
    boolean isArchived();
    boolean isOwner();
}
