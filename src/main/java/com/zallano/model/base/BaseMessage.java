/*
 * Describes one message: the constructor passes the id to BaseModel and copies every other
 * argument unchanged into a mutable public field, and toString prints them all, then BaseModel's
 * text with modelId.
 */
package com.zallano.model.base;

import com.zallano.model.Attachment;
import com.zallano.model.BotAction;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Direct message inside a conversation. posted plays the role that mCreated has on comments and
 * posts.
 */
public class BaseMessage extends BaseModel {
    /**
     * Stored exactly as passed; no ordering or uniqueness against other messages is checked here.
     */
    public long objIndex;
    public long workspaceId;
    public long conversationId;
    public long creator;
    public String content;
    public Date posted;
    public Date lastEdited;
    public long[] mentions;
    public Attachment[] attachments;
    public Map<String, long[]> reactions;
    public boolean removed;
    /**
     * Unlike the other array fields, this holds BotAction objects, and toString prints each one
     * through its own toString.
     */
    public BotAction[] actions;
    public com.zallano.model.SystemMessage systemMessage;
    public long version;

    /**
     * After id, the parameters follow field order exactly; the longs objIndex, workspaceId,
     * conversationId and creator sit side by side, so swapping two of them still compiles.
     */
    public BaseMessage(long id, long objIndex, long workspaceId, long conversationId,
            long creator, String content, Date posted, Date lastEdited, long[] mentions,
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed,
            BotAction[] actions, com.zallano.model.SystemMessage systemMessage, long version) {

        // Must be the first statement; it fixes modelId, which is final in BaseModel.
        super(id);

        this.objIndex = objIndex;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.creator = creator;
        this.content = content;
        // Dates are kept by reference, so a caller who later mutates the passed Date object
        // changes this message too.
        this.posted = posted;
        this.lastEdited = lastEdited;
        this.mentions = mentions;
        this.attachments = attachments;
        this.reactions = reactions;
        this.removed = removed;
        this.actions = actions;
        this.systemMessage = systemMessage;
        this.version = version;
    }

    /**
     * Arrays.toString calls toString on each Attachment and BotAction. reactions values print as
     * array type and hash.
     */
    @Override
    public String toString() {
        return "BaseMessage{" +
                "objIndex=" + objIndex +
                ", workspaceId=" + workspaceId +
                ", conversationId=" + conversationId +
                ", creator=" + creator +
                ", content='" + content + '\'' +
                ", posted=" + posted +
                ", lastEdited=" + lastEdited +
                ", mentions=" + Arrays.toString(mentions) +
                ", attachments=" + Arrays.toString(attachments) +
                ", reactions=" + reactions +
                ", removed=" + removed +
                ", actions=" + Arrays.toString(actions) +
                ", systemMessage=" + systemMessage +
                ", version=" + version +
                "} " + super.toString();
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isRemoved() {
        // removed is the only flag here, and this getter returns it unchanged.
        return removed;
    }
}
