/*
 * Describes one conversation: the id goes to BaseModel, every other argument lands unchanged in a
 * mutable public field, and toString prints those fields followed by BaseModel's text with
 * modelId.
 */
package com.zallano.model.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Conversation fields added to the id held by BaseModel. Unlike BaseChannel, unread is a boolean
 * flag, not a count.
 */
@SuppressWarnings("WeakerAccess")
public class BaseConversation extends BaseModel {
    public long workspaceId;
    public long creator;
    public long[] userIds;
    public String title;
    public long[] snippetCreators;
    public Date created;
    public Date lastActive;
    public boolean unread;
    public long lastObjIndex;
    /**
     * A long like lastObjIndex, stored as passed, with no conversion or unit applied here.
     */
    public long mutedUntil;
    /**
     * The field itself carries the is prefix, unlike archived, which gets a separate getter below.
     */
    public boolean isPrivate;
    public boolean archived;
    public long version;
    /**
     * Holds a whole BaseMessage, so toString embeds that message's full text, including its own
     * BaseModel part.
     */
    public BaseMessage lastMessage;

    public BaseConversation(
            long id, long workspaceId, long creator, long[] userIds, String title,
            long[] snippetCreators, Date created, Date lastActive,
            boolean unread, long lastObjIndex, long mutedUntil, boolean isPrivate, boolean archived,
            long version, BaseMessage lastMessage
    ) {
        super(id);

        this.workspaceId = workspaceId;
        this.creator = creator;
        this.userIds = userIds;
        this.title = title;
        this.snippetCreators = snippetCreators;
        this.created = created;
        this.lastActive = lastActive;
        this.unread = unread;
        this.lastObjIndex = lastObjIndex;
        this.mutedUntil = mutedUntil;
        this.isPrivate = isPrivate;
        this.archived = archived;
        this.version = version;
        this.lastMessage = lastMessage;
    }

    @Override
    public String toString() {
        // version is the one field left out of this text; userIds and snippetCreators print
        // element by element via Arrays.toString.
        return "BaseConversation{" +
                "workspaceId=" + workspaceId +
                ", creator=" + creator +
                ", userIds=" + Arrays.toString(userIds) +
                ", title='" + title + '\'' +
                ", snippetCreators=" + Arrays.toString(snippetCreators) +
                ", created=" + created +
                ", lastActive=" + lastActive +
                ", unread=" + unread +
                ", lastObjIndex=" + lastObjIndex +
                ", mutedUntil=" + mutedUntil +
                ", isPrivate=" + isPrivate +
                ", archived=" + archived +
                ", lastMessage=" + lastMessage +
                "} " + super.toString();
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isArchived() {
        // archived is the only flag with an is-getter here; unread and isPrivate are read through
        // their fields.
        return archived;
    }
}
