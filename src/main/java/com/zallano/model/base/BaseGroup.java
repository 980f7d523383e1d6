/*
 * Named set of user ids in a workspace; id goes to BaseModel, the rest is stored as given, and
 * toString is BaseModel's.
 */
package com.zallano.model.base;

@SuppressWarnings("WeakerAccess")
public class BaseGroup extends BaseModel {
    public String name;
    public long workspaceId;
    public long[] userIds;
    public long version;

    public BaseGroup(long id, String name, long workspaceId, long[] userIds, long version) {
        super(id);
        this.name = name;
        this.workspaceId = workspaceId;
        this.userIds = userIds;
        this.version = version;
    }
}
