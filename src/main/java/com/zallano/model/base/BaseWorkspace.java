package com.zallano.model.base;

import java.util.Date;

/**
 * Workspace fields added to the id held by BaseModel. mDefaultChannel and mDefaultConversation are
 * plain long ids, not objects.
 */
@SuppressWarnings("WeakerAccess")
public class BaseWorkspace extends BaseModel {
    public String mName;
    public String mIcon;
    public String mDomain;
    public long mCreator;
    public Date mCreated;
    public long mDefaultChannel;
    public long mDefaultConversation;
    public long mVersion;

    public BaseWorkspace(
            long id, String name, String icon, String domain, long creator, Date created,
            long defaultChannel, long defaultConversation, long version
    ) {
        super(id);
        mName = name;
        mIcon = icon;
        mDomain = domain;
        mCreator = creator;
        mCreated = created;
        mDefaultChannel = defaultChannel;
        mDefaultConversation = defaultConversation;
        mVersion = version;
    }

    /**
     * The output is labelled "Workspace". It lists neither mIcon nor mDomain, and it omits the id
     * from BaseModel.
     */
    @Override
    public String toString() {
        return "Workspace{" +
                "mName='" + mName + '\'' +
                ", mCreator=" + mCreator +
                ", mCreated=" + mCreated +
                ", mDefaultChannel=" + mDefaultChannel +
                ", mDefaultConversation=" + mDefaultConversation +
                ", mVersion=" + mVersion +
                '}';
    }
}
