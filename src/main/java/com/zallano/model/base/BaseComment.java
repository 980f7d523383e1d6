package com.zallano.model.base;

import com.zallano.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Comment on a post. It carries both postId and channelId, and objIndex is stored exactly as
 * passed in.
 */
@SuppressWarnings("WeakerAccess")
public class BaseComment extends BaseModel {
    public long objIndex;
    public long creator;
    public String content;
    public long postId;
    public long channelId;
    public long workspaceId;
    public Date created;
    public Date lastEdited;
    public long version;
    public long[] recipients;
    public long[] groups;
    public long[] mentions;
    public Attachment[] attachments;
    public Map<String, long[]> reactions;
    public boolean removed;
    public com.zallano.model.SystemMessage systemMessage;

    public BaseComment(long id, long objIndex, long creator, String content, long postId,
            long channelId, long workspaceId, Date created, Date lastEdited,
            long version, long[] systemRecipients, long[] systemGroups, long[] mentions,
            
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed, com.zallano.model.SystemMessage systemMessage) {
        super(id);

        this.objIndex = objIndex;
        this.creator = creator;
        this.content = content;
        this.postId = postId;
        this.channelId = channelId;
        this.workspaceId = workspaceId;
        this.created = created;
        this.lastEdited = lastEdited;
        this.version = version;

        // The systemRecipients and systemGroups arguments land in the plainly named recipients
        // and groups fields.
        this.recipients = systemRecipients;
        this.groups = systemGroups;
        this.mentions = mentions;

        // The arrays and the reactions map are kept by reference, not copied. Changes the caller
        // makes afterwards are visible through this object.
        this.attachments = attachments;
        this.reactions = reactions;

        this.removed = removed;
        this.systemMessage = systemMessage;
    }

    /**
     * reactions is printed with Map.toString. Its long[] values therefore appear as array type
     * and hash, not as their ids.
     */
    @Override
    public String toString() {
        return "BaseComment{" +
                "objIndex=" + objIndex +
                "creator=" + creator +
                ", content='" + content + '\'' +
                ", postId=" + postId +
                ", channelId=" + channelId +
                ", workspaceId=" + workspaceId +
                ", created=" + created +
                ", lastEdited=" + lastEdited +
                ", recipients=" + Arrays.toString(recipients) +
                ", groups=" + Arrays.toString(groups) +
                ", mentions=" + Arrays.toString(mentions) +
                ", attachments=" + Arrays.toString(attachments) +
                ", reactions=" + reactions +
                ", removed=" + removed +
                ", systemMessage=" + systemMessage +
                "} " + super.toString();
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isRemoved() {
        return removed;
    }
}
