package com.zallano.model.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Conversation fields added to the id held by BaseModel. Unlike BaseChannel, mUnread is a boolean
 * flag, not a count.
 */
@SuppressWarnings("WeakerAccess")
public class BaseConversation extends BaseModel {
    public long mWorkspaceId;
    public long mCreator;
    public long[] mUserIds;
    public String mTitle;
    public long[] mSnippetCreators;
    public Date mCreated;
    public Date mLastActive;
    public boolean mUnread;
    public long mLastObjIndex;
    public long mMutedUntil;
    public boolean mIsPrivate;
    public boolean mArchived;
    public long mVersion;
    /**
     * A nested BaseMessage. toString prints it in full through its own toString, so output grows
     * with the message's contents.
     */
    public BaseMessage mLastMessage;

    public BaseConversation(
            long id, long workspaceId, long creator, long[] userIds, String title,
            long[] snippetCreators, Date created, Date lastActive,
            boolean unread, long lastObjIndex, long mutedUntil, boolean isPrivate, boolean archived,
            long version, BaseMessage lastMessage
    ) {
        // The id must reach BaseModel before any field here is set, because the super call has to
        // come first.
        super(id);

        mWorkspaceId = workspaceId;
        mCreator = creator;
        mUserIds = userIds;
        mTitle = title;
        mSnippetCreators = snippetCreators;
        mCreated = created;
        mLastActive = lastActive;
        mUnread = unread;
        mLastObjIndex = lastObjIndex;
        mMutedUntil = mutedUntil;
        mIsPrivate = isPrivate;
        mArchived = archived;
        mVersion = version;
        mLastMessage = lastMessage;
    }

    @Override
    public String toString() {
        return "BaseConversation{" +
                "mWorkspaceId=" + mWorkspaceId +
                ", mCreator=" + mCreator +
                ", mUserIds=" + Arrays.toString(mUserIds) +
                ", mTitle='" + mTitle + '\'' +
                ", mSnippetCreators=" + Arrays.toString(mSnippetCreators) +
                ", mCreated=" + mCreated +
                ", mLastActive=" + mLastActive +
                ", mUnread=" + mUnread +
                ", mLastObjIndex=" + mLastObjIndex +
                ", mMutedUntil=" + mMutedUntil +
                ", mIsPrivate=" + mIsPrivate +
                ", mArchived=" + mArchived +
                ", mLastMessage=" + mLastMessage +
                "} " + super.toString();
    }
}
