package com.zallano.model.base;

import java.util.Arrays;
import java.util.Date;

/**
 * Channel fields added to the id held by BaseModel. The long[] fields keep the caller's array
 * references, so later changes to those arrays show up here. mUnread is an int here, unlike the
 * boolean flag on conversations and posts.
 */
@SuppressWarnings("WeakerAccess")
public class BaseChannel extends BaseModel {
    public long mWorkspaceId;
    public String mName;
    public String mDescription;
    public long mCreator;
    public Date mCreated;
    public long[] mUserIds;
    public int mUnread;
    public int mColor;
    public boolean mArchived;
    public boolean mOpen;
    public long mVersion;
    public long[] mDefaultUsers;
    public long[] mDefaultGroups;
    public boolean mUseDefaultRecipients;

    public BaseChannel(
            long id, long workspaceId, String name, String description, long creator, Date created,
            long[] userIds, int unread, int color, boolean archived, boolean open, long version,
            long[] defaultUsers, long[] defaultGroups, boolean useDefaultRecipients
    ) {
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
     * Arrays.toString prints the contents, and "null" for a null array. Plain concatenation would
     * print only the array type and hash. The id comes from the appended super.toString().
     */
    @Override
    public String toString() {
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
