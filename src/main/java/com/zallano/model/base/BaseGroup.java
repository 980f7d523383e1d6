package com.zallano.model.base;

/**
 * Has no toString override, so printing one shows Object's class name and hash instead of field
 * values.
 */
@SuppressWarnings("WeakerAccess")
public class BaseGroup extends BaseModel {
    public String mName;
    public long mCreator;
    public long[] mUserIds;
    public long mWorkspaceId;

    public BaseGroup(long id, String name, long creator, long[] userIds, long workspaceId) {
        super(id);
        mName = name;
        mCreator = creator;
        mUserIds = userIds;
        mWorkspaceId = workspaceId;
    }
}
