package com.zallano.model.base;

import com.zallano.model.Attachment;
import com.zallano.model.BotAction;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Direct message inside a conversation. mPosted plays the role that mCreated has on comments and
 * posts.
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
    public BaseSystemMessage mSystemMessage;
    public long mVersion;

    /**
     * All references, including the arrays and the reactions map, are stored as given without
     * copying. Nulls are accepted for every object argument.
     */
    public BaseMessage(long id, long objIndex, long workspaceId, long conversationId,
            long creator, String content, Date posted, Date lastEdited, long[] mentions,
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed,
            BotAction[] actions, BaseSystemMessage systemMessage, long version) {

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
     * Arrays.toString calls toString on each Attachment and BotAction. mReactions values print as
     * array type and hash.
     */
    @Override
    public String toString() {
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
