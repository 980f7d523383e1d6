/*
 * Bundles the notifications that share one group id with the workspace, channel, post and
 * conversation ids they were grouped under, and getLastItem reads the tail of that list.
 */
package app.entity;

import java.util.List;

public class GroupNotification {
    public final int id;
    public final long workspaceId;
    public final long channelId;
    public final long postId;
    public final long conversationId;

    /**
     * The list reference is stored as passed, so later changes made by the caller show up here.
     */
    public final List<NativeNotification> items;

    public GroupNotification(int id, long workspaceId, long channelId, long postId, long conversationId,
                             List<NativeNotification> items) {
        this.id = id;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.conversationId = conversationId;
        this.items = items;
    }

    /**
     * Returns the element at size minus one, so with three items it returns index 2; an empty list
     * makes List.get throw IndexOutOfBoundsException.
     */
    public NativeNotification getLastItem() {
        return items.get(items.size() - 1);
    }

    @Override
    public String toString() {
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
