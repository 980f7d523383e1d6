package app.sync;

/**
 * Writes nothing locally and sends an autocomplete_post ticket with the workspace id and the query
 * text as an extra.
 */
public final class AutocompleteSync implements Runnable {
    public final SyncService service;
    public final int priority;
    public final long workspaceId;
    public final String query;

    public AutocompleteSync(String label, SyncService service, int priority, long workspaceId, String query) {
        this.service = service;
        this.priority = priority;
        this.workspaceId = workspaceId;
        this.query = query;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.autocomplete_post", this.priority);
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        builder.extra("extras.query", this.query);
        this.service.syncController.submit(builder.build(), null);
    }
}
