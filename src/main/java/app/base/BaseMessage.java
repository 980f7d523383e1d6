package app.base;

import app.model.Attachment;
import app.model.BotAction;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Mutable message model. The arrays and the reactions map passed in are stored by reference.
 */
public class BaseMessage extends BaseModel {

    public long mObjIndex;
    public long mWorkspaceId;
    public long mConversationId;
    public long mCreator;
    public String mContent;
    public Date mPosted;
    public Date mLastEdited;
    public long[] mMentions;
    public Attachment[] mAttachments;
    public Map<String, long[]> mReactions;
    public boolean mRemoved;
    public BotAction[] mActions;
    public AddAddressEvent mSystemMessage;
    public long mVersion;

    /**
     * No validation is done, and null is accepted for every object argument.
     */
    public BaseMessage(long id, long objIndex, long workspaceId, long conversationId, long creator,
            String content, Date posted, Date lastEdited, long[] mentions, Attachment[] attachments,
            Map<String, long[]> reactions, boolean removed, BotAction[] actions,
            AddAddressEvent systemMessage, long version) {
        super(id);
        mObjIndex = objIndex;
        mWorkspaceId = workspaceId;
        mConversationId = conversationId;
        mCreator = creator;
        mContent = content;
        mPosted = posted;
        mLastEdited = lastEdited;
        mMentions = mentions;
        mAttachments = attachments;
        mReactions = reactions;
        mRemoved = removed;
        mActions = actions;
        mSystemMessage = systemMessage;
        mVersion = version;
    }

    /**
     * Attachments and actions print through Arrays.toString, which calls each element's toString.
     * The inherited mId comes last.
     */
    @Override public String toString() {
        return "BaseMessage{" +
                "mObjIndex=" + mObjIndex +
                ", mWorkspaceId=" + mWorkspaceId +
                ", mConversationId=" + mConversationId +
                ", mCreator=" + mCreator +
                ", mContent='" + mContent + '\'' +
                ", mPosted=" + mPosted +
                ", mLastEdited=" + mLastEdited +
                ", mMentions=" + Arrays.toString(mMentions) +
                ", mAttachments=" + Arrays.toString(mAttachments) +
                ", mReactions=" + mReactions +
                ", mRemoved=" + mRemoved +
                ", mActions=" + Arrays.toString(mActions) +
                ", mSystemMessage=" + mSystemMessage +
                ", version=" + mVersion +
                "} " + super.toString();
    }
}
