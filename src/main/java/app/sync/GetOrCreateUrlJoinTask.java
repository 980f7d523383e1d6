/*
 * Enqueues a "sync.url_join_get_or_create" ticket for one workspace on the task's queue.
 */
package app.sync;

public final class GetOrCreateUrlJoinTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long workspaceId;

    public GetOrCreateUrlJoinTask(String name, SyncService client, int queue, long workspaceId) {
        this.client = client;
        this.queue = queue;
        this.workspaceId = workspaceId;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.url_join_get_or_create", queue);
        long workspaceId = this.workspaceId;
        builder.addId(workspaceId);
        // The workspace id is both the first entry in the id list and the value of the workspaceId
        // slot; no other ids or extras are set.
        builder.workspaceId = workspaceId;
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
