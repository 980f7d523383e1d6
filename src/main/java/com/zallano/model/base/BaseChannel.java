/*
 * Describes one channel: the constructor passes the id to BaseModel and copies every other
 * argument into a mutable public field, and toString renders all of them followed by BaseModel's
 * own text, which adds modelId.
 */
package com.zallano.model.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Channel fields added to the id held by BaseModel. The long[] fields keep the caller's array
 * references, so later changes to those arrays show up here. unread is an int here, unlike the
 * boolean flag on conversations and posts.
 */
@SuppressWarnings("WeakerAccess")
public class BaseChannel extends BaseModel {
    public long workspaceId;
    public String name;
    public String description;
    public long creator;
    public Date created;
    public long[] userIds;
    /**
     * An int, so it can hold a count; nothing here bounds it or keeps it non-negative.
     */
    public int unread;
    public int color;
    public boolean archived;
    public boolean open;
    /**
     * Stored as given; nothing in this class compares or increments it.
     */
    public long version;
    public long[] defaultUsers;
    public long[] defaultGroups;
    public boolean useDefaultRecipients;

    public BaseChannel(
            long id, long workspaceId, String name, String description, long creator, Date created,
            long[] userIds, int unread, int color, boolean archived, boolean open, long version,
            long[] defaultUsers, long[] defaultGroups, boolean useDefaultRecipients
    ) {
        // super(id) must be the first statement, and it is the only place modelId is set, since
        // that field is final.
        super(id);
        this.workspaceId = workspaceId;
        this.name = name;
        this.description = description;
        this.creator = creator;
        this.created = created;
        this.userIds = userIds;
        this.unread = unread;
        this.color = color;
        this.archived = archived;
        this.open = open;
        this.version = version;
        this.defaultUsers = defaultUsers;
        this.defaultGroups = defaultGroups;
        this.useDefaultRecipients = useDefaultRecipients;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each id of the long[] fields, and it prints null for a null array
        // instead of throwing.
        return "BaseChannel{" +
                "workspaceId=" + workspaceId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", creator=" + creator +
                ", created=" + created +
                ", userIds=" + Arrays.toString(userIds) +
                ", unread=" + unread +
                ", color=" + color +
                ", archived=" + archived +
                ", open=" + open +
                ", version=" + version +
                ", defaultUsers=" + Arrays.toString(defaultUsers) +
                ", defaultGroups=" + Arrays.toString(defaultGroups) +
                ", useDefaultRecipients=" + useDefaultRecipients +
                "} " + super.toString();
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isArchived() {
        // Only archived and open get is-getters; useDefaultRecipients is read through its field.
        return archived;
    }

    public boolean isOpen() {
        return open;
    }
}
