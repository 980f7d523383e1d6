package com.zallano.model.base;

import java.util.Date;

/**
 * Workspace fields added to the id held by BaseModel. defaultChannel and defaultConversation are
 * plain long ids, not objects.
 */
@SuppressWarnings("WeakerAccess")
public class BaseWorkspace extends BaseModel {
    public String name;
    public String icon;
    public String domain;
    public long creator;
    public Date created;
    public long defaultChannel;
    public long defaultConversation;
    public long version;

    public BaseWorkspace(
            long id, String name, String icon, String domain, long creator, Date created,
            long defaultChannel, long defaultConversation, long version
    ) {
        super(id);
        this.name = name;
        this.icon = icon;
        this.domain = domain;
        this.creator = creator;
        this.created = created;
        this.defaultChannel = defaultChannel;
        this.defaultConversation = defaultConversation;
        this.version = version;
    }

    /**
     * The output is labelled "Workspace". It lists neither icon nor domain, and it omits the id
     * from BaseModel.
     */
    @Override
    public String toString() {
        return "Workspace{" +
                "name='" + name + '\'' +
                ", creator=" + creator +
                ", created=" + created +
                ", defaultChannel=" + defaultChannel +
                ", defaultConversation=" + defaultConversation +
                ", version=" + version +
                '}';
    }
}
