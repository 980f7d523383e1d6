package app.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Mutable channel model. Every field is public and is set straight from the constructor.
 */
public class BaseChannel extends BaseModel {

    public long mWorkspaceId;
    public String mName;
    public String mDescription;
    public long mCreator;
    public Date mCreated;
    /**
     * These arrays are kept by reference, so later changes by the caller show up here.
     */
    public long[] mUserIds;
    public int mUnread;
    public int mColor;
    public boolean mArchived;
    public boolean mOpen;
    public long mVersion;
    public long[] mDefaultUsers;
    public long[] mDefaultGroups;
    public boolean mUseDefaultRecipients;

    /**
     * No argument is validated, and null arrays are accepted.
     */
    public BaseChannel(long id, long workspaceId, String name, String description, long creator,
            Date created, long[] userIds, int unread, int color, boolean archived, boolean open,
            long version,
            long[] defaultUsers, long[] defaultGroups, boolean useDefaultRecipients) {
        super(id);
        mWorkspaceId = workspaceId;
        mName = name;
        mDescription = description;
        mCreator = creator;
        mCreated = created;
        mUserIds = userIds;
        mUnread = unread;
        mColor = color;
        mArchived = archived;
        mOpen = open;
        mVersion = version;
        mDefaultUsers = defaultUsers;
        mDefaultGroups = defaultGroups;
        mUseDefaultRecipients = useDefaultRecipients;
    }

    /**
     * Arrays.toString prints array contents, or "null" for a null array. The inherited mId is
     * appended last.
     */
    @Override public String toString() {
        return "BaseChannel{" +
                "mWorkspaceId=" + mWorkspaceId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mCreator=" + mCreator +
                ", mCreated=" + mCreated +
                ", mUserIds=" + Arrays.toString(mUserIds) +
                ", mUnread=" + mUnread +
                ", mColor=" + mColor +
                ", mArchived=" + mArchived +
                ", mOpen=" + mOpen +
                ", mVersion=" + mVersion +
                ", mDefaultUsers=" + Arrays.toString(mDefaultUsers) +
                ", mDefaultGroups=" + Arrays.toString(mDefaultGroups) +
                ", mUseDefaultRecipients=" + mUseDefaultRecipients +
                "} " + super.toString();
    }
}
