/*
 * Holds an unsent draft: its text, the conversation it belongs to, its recipients and an edit time
 * stored as a long, while BaseModel keeps the ID.
 */
package app.base;

public class BaseDraft extends BaseModel {

    public String text;
    public long conversationId;
    public long[] recipients;
    public long lastEdited;

    public BaseDraft(long id, String text, long conversationId, long[] recipients, long lastEdited) {
        super(id);
        this.text = text;
        this.conversationId = conversationId;
        this.recipients = recipients;
        this.lastEdited = lastEdited;
    }
}
