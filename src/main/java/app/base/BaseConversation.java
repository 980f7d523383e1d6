/*
 * Holds one conversation's state as public fields: its members, title, activity times, read
 * position, mute and privacy flags, and the most recent message as a full BaseMessage. The
 * constructor passes the ID to BaseModel and copies the rest unchanged. toString nests
 * lastMessage's own text and ends with BaseModel's, so the ID prints last.
 */
package app.base;

import java.util.Arrays;
import java.util.Date;

public class BaseConversation extends BaseModel {

    public long workspaceId;
    public long creator;
    public long[] userIds;
    public String title;
    public long[] snippetCreators;
    public Date created;

    public Date lastActive;
    public boolean unread;
    public long lastObjIndex;
    /**
     * Unlike created and lastActive, this is a long rather than a Date; this class fixes no unit
     * for it.
     */
    public long mutedUntil;
    public boolean isPrivate;
    public boolean archived;

    public long lastReadIndex;
    /**
     * Nothing here rejects null, and toString then prints the word null; otherwise the nested
     * message's text appears inside this one's.
     */
    public BaseMessage lastMessage;

    public BaseConversation(long id, long workspaceId, long creator, long[] userIds, String title,
            long[] snippetCreators, Date created, Date lastActive, boolean unread,
            long lastObjIndex, long mutedUntil, boolean isPrivate, boolean archived,
            long lastReadIndex, BaseMessage lastMessage) {
        super(id);
        this.workspaceId = workspaceId;
        this.creator = creator;
        this.userIds = userIds;
        this.title = title;
        this.snippetCreators = snippetCreators;
        this.created = created;
        this.lastActive = lastActive;
        this.unread = unread;
        this.lastObjIndex = lastObjIndex;
        this.mutedUntil = mutedUntil;
        this.isPrivate = isPrivate;
        this.archived = archived;
        this.lastReadIndex = lastReadIndex;
        this.lastMessage = lastMessage;
    }

    @Override public String toString() {
        return "BaseConversation{" +
                "workspaceId=" + workspaceId +
                ", creator=" + creator +
                ", userIds=" + Arrays.toString(userIds) +
                ", title='" + title + '\'' +
                ", snippetCreators=" + Arrays.toString(snippetCreators) +
                ", created=" + created +
                ", lastActive=" + lastActive +
                ", unread=" + unread +
                ", lastObjIndex=" + lastObjIndex +
                ", mutedUntil=" + mutedUntil +
                ", isPrivate=" + isPrivate +
                ", archived=" + archived +
                ", lastMessage=" + lastMessage +
                "} " + super.toString();
    }
}
