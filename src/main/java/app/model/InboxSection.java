/*
 * Two fixed sections, INBOX and DONE, each tagged through its constructor with its own negative
 * filter id.
 */
package app.model;

public enum InboxSection {
    INBOX(-11L),
    DONE(-12L);

    public final long filterId;

    private InboxSection(long filterId) {
        this.filterId = filterId;
    }
}
