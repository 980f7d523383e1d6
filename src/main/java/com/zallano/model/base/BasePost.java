package com.zallano.model.base;

import com.zallano.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Post in a channel. mLastComment nests a whole BaseComment, and toString prints it in full.
 */
@SuppressWarnings("WeakerAccess")
public class BasePost extends BaseModel {
    public String mContent;
    public long mChannelId;
    public long mWorkspaceId;
    public Date mLastUpdated;
    public long mCreator;
    public long[] mRecipients;
    public long[] mGroups;
    public long[] mMentions;
    public long[] mParticipants;
    public long[] mResponders;
    public String mTitle;
    public Date mCreated;
    public Date mLastEdited;
    public boolean mUnread;
    public boolean mSaved;
    public boolean mClosed;
    public boolean mArchived;
    public boolean mInInbox;
    public long mLastObjIndex;
    public long mVersion;
    public Attachment[] mAttachments;
    public Map<String, long[]> mReactions;
    public BaseSystemMessage mSystemMessage;
    public BaseComment mLastComment;
    public boolean mPinned;
    public Date mPinnedTimestamp;
    public long mMutedUntil;

    /**
     * Parameter order differs from field order. attachments and reactions come before the five
     * booleans, and isPinned is stored as mPinned. The flags unread, saved, closed, archived and
     * inInbox sit next to each other with the same type. Swapping two of them still compiles, so
     * positional callers must follow this exact order.
     */
    public BasePost(long id, String content, long channelId, long workspaceId,
            Date lastUpdated, long creator, long[] recipients, long[] groups, long[] mentions,
            long[] participants, long[] responders, String title, Date created, Date lastEdited,
            Attachment[] attachments, Map<String, long[]> reactions,
            boolean unread, boolean saved, boolean closed, boolean archived, boolean inInbox,
            long lastObjIndex, long version, BaseSystemMessage systemMessage, BaseComment lastComment,
            boolean isPinned, Date pinnedTimestamp, long mutedUntil) {

        super(id);

        mContent = content;
        mChannelId = channelId;
        mWorkspaceId = workspaceId;
        mLastUpdated = lastUpdated;
        mCreator = creator;
        // The six long[] arguments are kept by reference. Callers that reuse an array will change
        // this post too.
        mRecipients = recipients;
        mGroups = groups;
        mMentions = mentions;
        mParticipants = participants;
        mResponders = responders;
        mTitle = title;
        mCreated = created;
        mLastEdited = lastEdited;
        mAttachments = attachments;
        mReactions = reactions;
        mUnread = unread;
        mSaved = saved;
        mClosed = closed;
        mArchived = archived;
        mInInbox = inInbox;
        mLastObjIndex = lastObjIndex;
        mVersion = version;
        mSystemMessage = systemMessage;
        mLastComment = lastComment;
        mPinned = isPinned;
        mPinnedTimestamp = pinnedTimestamp;
        mMutedUntil = mutedUntil;
    }

    @Override
    public String toString() {
        return "BasePost{" +
                "mContent='" + mContent + '\'' +
                ", mChannelId=" + mChannelId +
                ", mWorkspaceId=" + mWorkspaceId +
                ", mLastUpdated=" + mLastUpdated +
                ", mCreator=" + mCreator +
                ", mRecipients=" + Arrays.toString(mRecipients) +
                ", mGroups=" + Arrays.toString(mGroups) +
                ", mMentions=" + Arrays.toString(mMentions) +
                ", mParticipants=" + Arrays.toString(mParticipants) +
                ", mResponders=" + Arrays.toString(mResponders) +
                ", mTitle='" + mTitle + '\'' +
                ", mCreated=" + mCreated +
                ", mLastEdited=" + mLastEdited +
                ", mUnread=" + mUnread +
                ", mSaved=" + mSaved +
                ", mClosed=" + mClosed +
                ", mArchived=" + mArchived +
                ", mInInbox=" + mInInbox +
                ", mLastObjIndex=" + mLastObjIndex +
                ", mVersion=" + mVersion +
                ", mAttachments=" + Arrays.toString(mAttachments) +
                ", mReactions=" + mReactions +
                ", mSystemMessage=" + mSystemMessage +
                ", mLastComment=" + mLastComment +
                ", mPinned=" + mPinned +
                ", mPinnedTimestamp=" + mPinnedTimestamp +
                ", mMutedUntil=" + mMutedUntil +
                "} " + super.toString();
    }
}
