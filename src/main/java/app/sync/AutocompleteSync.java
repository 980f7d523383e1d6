package app.sync;

/**
 * Writes nothing locally and sends an autocomplete_post ticket with the starting id and the query
 * text as an extra.
 */
public final class AutocompleteSync implements Runnable {
    public final SyncService service;
    public final int workspaceId;
    public final long sinceId;
    public final String query;

    public AutocompleteSync(String label, SyncService service, int workspaceId, long sinceId, String query) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.sinceId = sinceId;
        this.query = query;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.autocomplete_post", this.workspaceId);
        builder.addId(this.sinceId);
        builder.workspaceId = this.sinceId;
        builder.extra("extras.query", this.query);
        this.service.syncController.submit(builder.build(), null);
    }
}
