/*
 * Holds one channel's state as mutable public fields, built in one step by a fifteen-argument
 * constructor that passes the ID up to BaseModel. The accessor pairs expose color and open under
 * getter and setter names, so property-style code reaches the same fields, and each reads or
 * writes the field directly with no check. toString lists the arrays element by element and ends
 * with BaseModel's text, so the ID appears last.
 */
package app.base;

import java.util.Arrays;
import java.util.Date;

public class BaseChannel extends BaseModel {

    public long workspaceId;
    public String name;
    public String description;
    public long creator;
    public Date created;
    /**
     * The arrays are kept as passed, not copied, so a caller that changes an array afterwards
     * changes the channel too.
     */
    public long[] userIds;
    public int unread;
    public int color;
    public boolean archived;
    public boolean open;
    public long version;
    public long[] defaultUsers;
    public long[] defaultGroups;
    public boolean useDefaultRecipients;

    public BaseChannel(long id, long workspaceId, String name, String description, long creator,
            Date created, long[] userIds, int unread, int color, boolean archived, boolean open,
            long version,
            long[] defaultUsers, long[] defaultGroups, boolean useDefaultRecipients) {
        super(id);
        this.workspaceId = workspaceId;
        this.name = name;
        this.description = description;
        this.creator = creator;
        this.created = created;
        this.userIds = userIds;
        this.unread = unread;
        this.color = color;
        this.archived = archived;
        this.open = open;
        this.version = version;
        this.defaultUsers = defaultUsers;
        this.defaultGroups = defaultGroups;
        this.useDefaultRecipients = useDefaultRecipients;
    }

    /** open under the name the Kotlin sync tasks read. */
    /** The colour index and the open flag under the names the channel management screen edits. */
    public int getColorIndex() {
        // Returns the raw int stored in color; no range is checked here, and setColorIndex
        // likewise stores any int it is given.
        return color;
    }

    public void setColorIndex(int colorIndex) {
        color = colorIndex;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Gives the same value as the public open field, which callers may also change directly.
     */
    public boolean isOpen() {
        return open;
    }

    @Override public String toString() {
        return "BaseChannel{" +
                "workspaceId=" + workspaceId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", creator=" + creator +
                ", created=" + created +
                ", userIds=" + Arrays.toString(userIds) +
                ", unread=" + unread +
                ", color=" + color +
                ", archived=" + archived +
                ", open=" + open +
                ", version=" + version +
                ", defaultUsers=" + Arrays.toString(defaultUsers) +
                ", defaultGroups=" + Arrays.toString(defaultGroups) +
                ", useDefaultRecipients=" + useDefaultRecipients +
                "} " + super.toString();
    }
}
