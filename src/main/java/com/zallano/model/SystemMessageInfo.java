/*
 * Immutable holder of the six ids (workspace, channel, post, comment, conversation and message)
 * that locate a system message. It has no behaviour beyond a toString that prints every id.
 */
package com.zallano.model;

public class SystemMessageInfo {
    public final long workspaceId;
    public final long channelId;
    public final long postId;
    public final long commentId;
    public final long conversationId;
    public final long messageId;

    /**
     * Arguments arrive in the same order as the fields and are stored without any validation.
     */
    public SystemMessageInfo(long workspaceId, long channelId, long postId,
                                    long commentId, long conversationId, long messageId) {
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "SystemMessageInfo{"
                + "workspaceId=" + workspaceId
                + ", channelId=" + channelId
                + ", postId=" + postId
                + ", commentId=" + commentId
                + ", conversationId=" + conversationId
                + ", messageId=" + messageId
                + '}';
    }
}
