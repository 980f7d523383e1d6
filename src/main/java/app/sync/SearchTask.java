/*
 * Queues a search: run() enqueues a "sync.search" ticket whose single id is the request id, with
 * the query and two search settings attached.
 */
package app.sync;

public final class SearchTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long requestId;
    public final String query;
    public final String searchId;
    public final String searchInType;


    public SearchTask(String name, SyncService client, int queue, long requestId, String query, String searchId, String searchInType) {
        this.client = client;
        this.queue = queue;
        this.requestId = requestId;
        this.query = query;
        this.searchId = searchId;
        this.searchInType = searchInType;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.search", queue);
        long requestId = this.requestId;
        builder.addId(requestId);
        // The request id fills the workspaceId slot, the same slot the other single-id tasks here
        // use.
        builder.workspaceId = requestId;
        builder.putExtra("extras.query", query);
        // The query goes in with putExtra, but the search id and the search-in type use putParam.
        builder.putParam("extras.search_id", searchId);
        builder.putParam("extras.search_in_type", searchInType);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
