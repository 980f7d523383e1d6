/*
 * Holds one post in a channel as public fields. These cover content and title, the channel and
 * workspace, who receives it, is mentioned in it, takes part in it and replies to it, attachments
 * and reactions. They also hold per-user flags such as unread, saved, closed, archived, pinned and
 * inbox state, a version, and the latest comment as a full BaseComment. The constructor passes the
 * ID to BaseModel and copies the other twenty-seven arguments in order, so swapping two arguments
 * of the same type compiles but fills the wrong field. toString nests lastComment's text and ends
 * with BaseModel's.
 */
package app.base;

import app.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class BasePost extends BaseModel {

    public String content;
    public long channelId;
    public long workspaceId;
    /**
     * lastUpdated, created and lastEdited are separate Dates, each stored as passed, and nothing
     * here orders them against each other.
     */
    public Date lastUpdated;
    public long creator;
    public long[] recipients;
    public long[] groups;
    public long[] mentions;
    public long[] participants;
    public long[] responders;

    public String title;
    public Date created;

    public Date lastEdited;
    public Attachment[] attachments;
    public Map<String, long[]> reactions;

    public boolean unread;
    public boolean saved;
    public boolean closed;
    public boolean archived;
    public boolean inInbox;
    public long lastObjIndex;

    public long version;
    public Entity systemMessage;

    /**
     * May hold a nested comment whose own fields print inside this post's toString; nothing here
     * ties its postId back to this post's ID.
     */
    public BaseComment lastComment;
    public boolean pinned;
    /**
     * Kept apart from pinned, and nothing here keeps the two consistent, so a post can be unpinned
     * while still carrying a timestamp.
     */
    public Date pinnedTimestamp;
    /**
     * Unlike the Date fields above, this is a long, and this class sets no unit for it.
     */
    public long mutedUntil;

    public BasePost(long id, String content, long channelId, long workspaceId, Date lastUpdated,
            long creator, long[] recipients, long[] groups, long[] mentions, long[] participants,
            long[] responders, String title, Date created, Date lastEdited,
            Attachment[] attachments, Map<String, long[]> reactions, boolean unread, boolean saved,
            boolean closed, boolean archived, boolean inInbox, long lastObjIndex, long version,
            Entity systemMessage, BaseComment lastComment, boolean pinned,
            Date pinnedTimestamp, long mutedUntil) {
        super(id);
        this.content = content;
        this.channelId = channelId;
        this.workspaceId = workspaceId;
        this.lastUpdated = lastUpdated;
        this.creator = creator;
        this.recipients = recipients;
        this.groups = groups;
        this.mentions = mentions;
        this.participants = participants;
        this.responders = responders;
        this.title = title;
        this.created = created;
        this.lastEdited = lastEdited;
        this.attachments = attachments;
        this.reactions = reactions;
        this.unread = unread;
        this.saved = saved;
        this.closed = closed;
        this.archived = archived;
        this.inInbox = inInbox;
        this.lastObjIndex = lastObjIndex;
        this.version = version;
        this.systemMessage = systemMessage;
        this.lastComment = lastComment;
        this.pinned = pinned;
        this.pinnedTimestamp = pinnedTimestamp;
        this.mutedUntil = mutedUntil;
    }

    /** archived under the name the Kotlin sync tasks read. */
    public boolean isArchived() {
        // Reads the same public field that callers may set directly, so the two never differ.
        return archived;
    }

    @Override public String toString() {
        return "BasePost{" +
                "content='" + content + '\'' +
                ", channelId=" + channelId +
                ", workspaceId=" + workspaceId +
                ", lastUpdated=" + lastUpdated +
                ", creator=" + creator +
                ", recipients=" + Arrays.toString(recipients) +
                ", groups=" + Arrays.toString(groups) +
                ", mentions=" + Arrays.toString(mentions) +
                ", participants=" + Arrays.toString(participants) +
                ", responders=" + Arrays.toString(responders) +
                ", title='" + title + '\'' +
                ", created=" + created +
                ", lastEdited=" + lastEdited +
                ", unread=" + unread +
                ", saved=" + saved +
                ", closed=" + closed +
                ", archived=" + archived +
                ", inInbox=" + inInbox +
                ", lastObjIndex=" + lastObjIndex +
                ", version=" + version +
                ", attachments=" + Arrays.toString(attachments) +
                ", reactions=" + reactions +
                ", systemMessage=" + systemMessage +
                ", lastComment=" + lastComment +
                ", pinned=" + pinned +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", mutedUntil=" + mutedUntil +
                "} " + super.toString();
    }
}
