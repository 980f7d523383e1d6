/*
 * Describes one channel post: the constructor passes the id to BaseModel and copies the other
 * twenty-seven arguments unchanged into mutable public fields, storing isPinned as pinned.
 * toString prints every field, then BaseModel's text with modelId, and the nested lastComment
 * prints through BaseComment's own toString. The is-getters at the end expose five of the six
 * boolean flags; inInbox has none.
 */
package com.zallano.model.base;

import com.zallano.model.Attachment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Post in a channel. lastComment nests a whole BaseComment, and toString prints it in full.
 */
@SuppressWarnings("WeakerAccess")
public class BasePost extends BaseModel {
    public String content;
    public long channelId;
    public long workspaceId;
    public Date lastUpdated;
    public long creator;
    /**
     * Five long[] id arrays follow; each keeps the caller's reference, so edits to the passed
     * array show up here, and Arrays.toString prints null for a null one.
     */
    public long[] recipients;
    public long[] groups;
    public long[] mentions;
    public long[] participants;
    public long[] responders;
    public String title;
    public Date created;
    public Date lastEdited;
    /**
     * These five flags are set from adjacent boolean parameters, and the sixth, pinned, comes
     * later from isPinned.
     */
    public boolean unread;
    public boolean saved;
    public boolean closed;
    public boolean archived;
    public boolean inInbox;
    public long lastObjIndex;
    /**
     * version is stored as given; this class never compares or increments it.
     */
    public long version;
    public Attachment[] attachments;
    public Map<String, long[]> reactions;
    public com.zallano.model.SystemMessage systemMessage;
    /**
     * A whole comment, not an id; when it is non-null, printing the post also prints that comment
     * with its attachments and reactions.
     */
    public BaseComment lastComment;
    public boolean pinned;
    /**
     * pinnedTimestamp is stored independently of pinned; nothing here forces it to null when
     * pinned is false.
     */
    public Date pinnedTimestamp;
    /**
     * Same long type and raw storage as mutedUntil on BaseConversation.
     */
    public long mutedUntil;

    /**
     * Parameter order differs from field order. attachments and reactions come before the five
     * booleans, and isPinned is stored as pinned. The flags unread, saved, closed, archived and
     * inInbox sit next to each other with the same type. Swapping two of them still compiles, so
     * positional callers must follow this exact order.
     */
    public BasePost(long id, String content, long channelId, long workspaceId,
            Date lastUpdated, long creator, long[] recipients, long[] groups, long[] mentions,
            long[] participants, long[] responders, String title, Date created, Date lastEdited,
            Attachment[] attachments, Map<String, long[]> reactions,
            boolean unread, boolean saved, boolean closed, boolean archived, boolean inInbox,
            long lastObjIndex, long version, com.zallano.model.SystemMessage systemMessage, BaseComment lastComment,
            boolean isPinned, Date pinnedTimestamp, long mutedUntil) {

        // Must come first; it sets the final modelId in BaseModel.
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
        // The only rename between a parameter and its field in this constructor.
        this.pinned = isPinned;
        this.pinnedTimestamp = pinnedTimestamp;
        this.mutedUntil = mutedUntil;
    }

    @Override
    public String toString() {
        // String concatenation turns null Strings and Dates into null, and Map.toString shows each
        // reactions value as an array type and hash.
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

    // Kotlin callers read these flags as is-properties.
    public boolean isUnread() {
        // Each getter returns its field unchanged; there is no isInInbox, so inInbox is read
        // directly.
        return unread;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isPinned() {
        return pinned;
    }
}
