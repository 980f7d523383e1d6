/*
 * Groups native notifications that share a workspace, channel, post and conversation, and shows
 * them under one id. The items list is kept as passed, not copied, so changes the caller makes to
 * it show through. The last-item accessors read the element at the highest index, whatever order
 * the caller built.
 */
package com.zallano.engine.notification.model;

import java.util.List;

public class GroupNotification {

    public final int                   id;
    public final long                  workspaceId;
    public final long                  channelId;
    public final long                  postId;
    public final long                  conversationId;
    public final List<NativeNotification> items;

    public GroupNotification(int id,
                             long workspaceId,
                             long channelId,
                             long postId,
                             long conversationId,
                             List<NativeNotification> items) {
        this.id = id;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.conversationId = conversationId;
        this.items = items;
    }

    public NativeNotification getLastItem() {
        // Throws IndexOutOfBoundsException when items is empty, because the index becomes -1.
        return items.get(items.size() - 1);
    }

    /** The name the factory and the manager read the last item by. */
    public NativeNotification getLastNotification() {
        return getLastItem();
    }

    /** The id under which the group is shown. */
    public int getNotificationId() {
        return id;
    }

    @Override
    public String toString() {
        // Field labels keep an "m" prefix that differs from the field names.
        return "GroupNotification{" +
                "mId=" + id +
                ", mWorkspaceId=" + workspaceId +
                ", mChannelId=" + channelId +
                ", mPostId=" + postId +
                ", mConversationId=" + conversationId +
                ", mItems=" + items +
                '}';
    }

}
