package app.base;

import app.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Mutable post model. All fields are public and may be changed after construction.
 */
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
    public Attachment[] mAttachments;
    public Map<String, long[]> mReactions;

    public boolean mUnread;
    public boolean mSaved;
    public boolean mClosed;
    public boolean mArchived;
    public boolean mInInbox;
    public long mLastObjIndex;

    public long mVersion;
    public AddAddressEvent mSystemMessage;

    /**
     * Holds a full BaseComment, so printing a post also prints its last comment.
     */
    public BaseComment mLastComment;
    public boolean mPinned;
    /**
     * Date fields are objects and may be null, in which case they print as "null".
     */
    public Date mPinnedTimestamp;
    public long mMutedUntil;

    /**
     * Arguments are stored as given. Arrays and the reactions map are kept by reference, and
     * nothing is validated.
     */
    public BasePost(long id, String content, long channelId, long workspaceId, Date lastUpdated,
            long creator, long[] recipients, long[] groups, long[] mentions, long[] participants,
            long[] responders, String title, Date created, Date lastEdited,
            Attachment[] attachments, Map<String, long[]> reactions, boolean unread, boolean saved,
            boolean closed, boolean archived, boolean inInbox, long lastObjIndex, long version,
            AddAddressEvent systemMessage, BaseComment lastComment, boolean pinned,
            Date pinnedTimestamp, long mutedUntil) {
        super(id);
        mContent = content;
        mChannelId = channelId;
        mWorkspaceId = workspaceId;
        mLastUpdated = lastUpdated;
        mCreator = creator;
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
        mPinned = pinned;
        mPinnedTimestamp = pinnedTimestamp;
        mMutedUntil = mutedUntil;
    }

    /**
     * Arrays print their contents via Arrays.toString. The reactions map uses its own toString,
     * and the inherited mId is appended last.
     */
    @Override public String toString() {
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
