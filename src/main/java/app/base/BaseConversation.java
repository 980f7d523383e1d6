package app.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Mutable conversation model. All fields are public and are assigned without checks.
 */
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

    public long mLastReadIndex;
    /**
     * Holds a full BaseMessage, so printing this conversation also prints that message.
     */
    public BaseMessage mLastMessage;

    /**
     * Arrays are kept by reference, and no argument is validated.
     */
    public BaseConversation(long id, long workspaceId, long creator, long[] userIds, String title,
            long[] snippetCreators, Date created, Date lastActive, boolean unread,
            long lastObjIndex, long mutedUntil, boolean isPrivate, boolean archived,
            long lastReadIndex, BaseMessage lastMessage) {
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
        mLastReadIndex = lastReadIndex;
        mLastMessage = lastMessage;
    }

    @Override public String toString() {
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
