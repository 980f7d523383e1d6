/*
 * Holds one workspace's state as public fields, including the default channel and conversation IDs
 * and a Security settings object. BaseModel keeps the ID, and every argument is stored as given.
 */
package app.base;

import app.model.Security;

import java.util.Date;

/**
 * Base representation of a workspace.
 */
public class Workspace extends BaseModel {

    public String name;
    public String slug;
    public String description;
    public long creator;
    public Date created;
    public long defaultChannel;
    public long defaultConversation;
    public long version;
    public Security settings;

    public Workspace(long id, String name, String slug, String description, long creator,
            Date created, long defaultChannel, long defaultConversation, long version,
            Security settings) {
        super(id);
        this.name = name;
        this.slug = slug;
        this.description = description;
        this.creator = creator;
        this.created = created;
        this.defaultChannel = defaultChannel;
        this.defaultConversation = defaultConversation;
        this.version = version;
        this.settings = settings;
    }

    /**
     * Prints the name, creator, creation date, the two default IDs and version, and does not add
     * BaseModel's text, so the ID is absent from the output.
     */
    @Override public String toString() {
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
