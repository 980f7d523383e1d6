package app.entity;

import java.util.List;

/**
 * Notifications shown under one group id, sharing workspace, channel, post and conversation ids.
 */
public class GroupNotification {
    public final int mId;
    public final long mWorkspaceId;
    public final long mChannelId;
    public final long mPostId;
    public final long mConversationId;

    /**
     * Stored as passed in, with no copy, so later changes to the caller's list show up here.
     */
    public final List<NativeNotification> mItems;

    public GroupNotification(int id, long workspaceId, long channelId, long postId, long conversationId,
                             List<NativeNotification> items) {
        mId = id;
        mWorkspaceId = workspaceId;
        mChannelId = channelId;
        mPostId = postId;
        mConversationId = conversationId;
        mItems = items;
    }

    /**
     * Returns the final element. An empty list throws IndexOutOfBoundsException.
     */
    public NativeNotification getLastItem() {
        return mItems.get(mItems.size() - 1);
    }

    @Override
    public String toString() {
        return "GroupNotification{" +
                "mId=" + mId +
                ", mWorkspaceId=" + mWorkspaceId +
                ", mChannelId=" + mChannelId +
                ", mPostId=" + mPostId +
                ", mConversationId=" + mConversationId +
                ", mItems=" + mItems +
                '}';
    }
}
