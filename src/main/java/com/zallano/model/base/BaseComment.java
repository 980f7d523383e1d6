package com.zallano.model.base;

import com.zallano.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Comment on a post. It carries both mPostId and mChannelId, and mObjIndex is stored exactly as
 * passed in.
 */
@SuppressWarnings("WeakerAccess")
public class BaseComment extends BaseModel {
    public long mObjIndex;
    public long mCreator;
    public String mContent;
    public long mPostId;
    public long mChannelId;
    public long mWorkspaceId;
    public Date mCreated;
    public Date mLastEdited;
    public long mVersion;
    public long[] mRecipients;
    public long[] mGroups;
    public long[] mMentions;
    public Attachment[] mAttachments;
    public Map<String, long[]> mReactions;
    public boolean mRemoved;
    public BaseSystemMessage mSystemMessage;

    public BaseComment(long id, long objIndex, long creator, String content, long postId,
            long channelId, long workspaceId, Date created, Date lastEdited,
            long version, long[] systemRecipients, long[] systemGroups, long[] mentions,
            
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed, BaseSystemMessage systemMessage) {
        super(id);

        mObjIndex = objIndex;
        mCreator = creator;
        mContent = content;
        mPostId = postId;
        mChannelId = channelId;
        mWorkspaceId = workspaceId;
        mCreated = created;
        mLastEdited = lastEdited;
        mVersion = version;

        // The systemRecipients and systemGroups arguments land in the plainly named mRecipients
        // and mGroups fields.
        mRecipients = systemRecipients;
        mGroups = systemGroups;
        mMentions = mentions;

        // The arrays and the reactions map are kept by reference, not copied. Changes the caller
        // makes afterwards are visible through this object.
        mAttachments = attachments;
        mReactions = reactions;

        mRemoved = removed;
        mSystemMessage = systemMessage;
    }

    /**
     * mReactions is printed with Map.toString. Its long[] values therefore appear as array type
     * and hash, not as their ids.
     */
    @Override
    public String toString() {
        return "BaseComment{" +
                "mObjIndex=" + mObjIndex +
                "mCreator=" + mCreator +
                ", mContent='" + mContent + '\'' +
                ", mPostId=" + mPostId +
                ", mChannelId=" + mChannelId +
                ", mWorkspaceId=" + mWorkspaceId +
                ", mCreated=" + mCreated +
                ", mLastEdited=" + mLastEdited +
                ", mRecipients=" + Arrays.toString(mRecipients) +
                ", mGroups=" + Arrays.toString(mGroups) +
                ", mMentions=" + Arrays.toString(mMentions) +
                ", mAttachments=" + Arrays.toString(mAttachments) +
                ", mReactions=" + mReactions +
                ", mRemoved=" + mRemoved +
                ", mSystemMessage=" + mSystemMessage +
                "} " + super.toString();
    }
}
