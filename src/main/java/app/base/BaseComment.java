package app.base;

import app.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Mutable comment model. It holds the IDs of the post, channel and workspace it belongs to.
 */
public class BaseComment extends BaseModel {

    public long mObjIndex;
    public long mCreator;
    public String mContent;
    public long mPostId;
    public long mChannelId;
    public long mWorkspaceId;
    public Date mCreated;
    public Date mLastEdited;
    public long mLastActivity;
    public long[] mRecipients;
    public long[] mGroups;
    public long[] mMentions;
    /**
     * The arrays and the reactions map are stored by reference, not copied.
     */
    public Attachment[] mAttachments;
    /**
     * Each key maps to an array of longs. Nothing here constrains the keys.
     */
    public Map<String, long[]> mReactions;
    public boolean mRemoved;
    public AddAddressEvent mSystemMessage;

    /**
     * Values are stored as given. Null objects and arrays are accepted.
     */
    public BaseComment(long id, long objIndex, long creator,
            String content, long postId, long channelId, long workspaceId, Date created,
            Date lastEdited, long lastActivity, long[] recipients, long[] groups, long[] mentions,
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed,
            AddAddressEvent systemMessage) {
        super(id);
        mObjIndex = objIndex;
        mCreator = creator;
        mContent = content;
        mPostId = postId;
        mChannelId = channelId;
        mWorkspaceId = workspaceId;
        mCreated = created;
        mLastEdited = lastEdited;
        mLastActivity = lastActivity;
        mRecipients = recipients;
        mGroups = groups;
        mMentions = mentions;
        mAttachments = attachments;
        mReactions = reactions;
        mRemoved = removed;
        mSystemMessage = systemMessage;
    }

    /**
     * The reactions map prints through its own toString, and the arrays print their contents.
     */
    @Override public String toString() {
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
