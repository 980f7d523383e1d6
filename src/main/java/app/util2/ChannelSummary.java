/*
 * Snapshots a Channel into the UserSession view at construction: ownership compares the channel
 * creator with the given user id, activity comes from the joined flag, and the level is the member
 * count.
 */
package app.util2;

import app.model.Channel;
import app.permission.rule.UserSession;

public final class ChannelSummary implements UserSession {
    public final boolean isActive;
    public final boolean isArchived;
    public final boolean isOwner;
    public final String label;
    public final int level;

    public ChannelSummary(Channel channel, long currentUserId, String label) {
        this.label = label;
        // Counts the ids in userIds, so a channel with three members has level 3.
        this.level = channel.userIds.length;
        this.isArchived = channel.archived;
        this.isOwner = channel.creator == currentUserId;
        this.isActive = channel.joined;
    }

    @Override
    public boolean isArchived() {
        return this.isArchived;
    }

    @Override
    public String getRole() {
        return this.label;
    }

    @Override
    public boolean isActive() {
        return this.isActive;
    }

    @Override
    public boolean isOwner() {
        return this.isOwner;
    }

    @Override
    public int getLevel() {
        return this.level;
    }
}
