/*
 * Holds one message in a conversation as public fields: its position, author, text, post and edit
 * times, mentions, attachments, reactions, bot actions, an optional system-message payload and a
 * version. The constructor passes the ID to BaseModel and copies each argument as given. The
 * getDirectMentions and setDirectMentions pair reaches the same mentions array under another name.
 * toString prints arrays element by element and ends with BaseModel's text.
 */
package app.base;

import app.model.Attachment;
import app.model.BotAction;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class BaseMessage extends BaseModel {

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
     * Stored as passed. toString prints the actions through Arrays.toString, so a null array shows
     * as null rather than throwing.
     */
    public BotAction[] actions;
    public Entity systemMessage;
    public long version;

    public BaseMessage(long id, long objIndex, long workspaceId, long conversationId, long creator,
            String content, Date posted, Date lastEdited, long[] mentions, Attachment[] attachments,
            Map<String, long[]> reactions, boolean removed, BotAction[] actions,
            Entity systemMessage, long version) {
        super(id);
        this.objIndex = objIndex;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.creator = creator;
        this.content = content;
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

    /** mentions under the name the sync tasks use (JSON "direct_mentions"). */
    public long[] getDirectMentions() {
        return mentions;
    }

    public void setDirectMentions(long[] directMentions) {
        // Swaps the reference held in mentions, so the public field sees the change too; the array
        // is not copied.
        mentions = directMentions;
    }

    @Override public String toString() {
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
}
