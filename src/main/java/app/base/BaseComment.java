/*
 * Holds one comment on a post as public fields: its place in the thread, author, text, the post,
 * channel and workspace it belongs to, who receives it and who is mentioned in it, attachments,
 * reactions and an optional system-message payload. The constructor passes the ID to BaseModel and
 * copies every other argument as given. The getDirectMentions and setDirectMentions pair reads and
 * writes the same mentions array. toString ends with BaseModel's text, so the ID prints last.
 */
package app.base;

import app.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class BaseComment extends BaseModel {

    public long objIndex;
    public long creator;
    public String content;
    public long postId;
    public long channelId;
    public long workspaceId;
    public Date created;
    public Date lastEdited;
    public long lastActivity;
    public long[] recipients;
    public long[] groups;
    public long[] mentions;
    public Attachment[] attachments;
    /**
     * Keys map to arrays of IDs, and the map is stored as passed. toString prints it in the map's
     * own format, so each array inside shows as type-and-hash text rather than its elements.
     */
    public Map<String, long[]> reactions;
    public boolean removed;
    public Entity systemMessage;

    public BaseComment(long id, long objIndex, long creator,
            String content, long postId, long channelId, long workspaceId, Date created,
            Date lastEdited, long lastActivity, long[] recipients, long[] groups, long[] mentions,
            Attachment[] attachments, Map<String, long[]> reactions, boolean removed,
            Entity systemMessage) {
        super(id);
        this.objIndex = objIndex;
        this.creator = creator;
        this.content = content;
        this.postId = postId;
        this.channelId = channelId;
        this.workspaceId = workspaceId;
        this.created = created;
        this.lastEdited = lastEdited;
        this.lastActivity = lastActivity;
        this.recipients = recipients;
        this.groups = groups;
        this.mentions = mentions;
        this.attachments = attachments;
        this.reactions = reactions;
        this.removed = removed;
        this.systemMessage = systemMessage;
    }

    /** mentions under the name the sync tasks use (JSON "direct_mentions"). */
    public long[] getDirectMentions() {
        return mentions;
    }

    public void setDirectMentions(long[] directMentions) {
        // Replaces the array reference in mentions itself, so reads through the public field and
        // through getDirectMentions see the new value at once.
        mentions = directMentions;
    }

    @Override public String toString() {
        return "BaseComment{" +
                "objIndex=" + objIndex +
                ", creator=" + creator +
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
}
