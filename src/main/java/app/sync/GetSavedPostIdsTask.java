/*
 * Requests the saved post ids for a user by enqueueing a "sync.posts_get_saved_ids" ticket on the
 * task's queue.
 */
package app.sync;

public final class GetSavedPostIdsTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long userId;

    public GetSavedPostIdsTask(String name, SyncService client, int queue, long userId) {
        this.client = client;
        this.queue = queue;
        this.userId = userId;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_saved_ids", queue);
        long userId = this.userId;
        builder.addId(userId);
        // The user id is carried in the workspaceId slot as well as in the id list; the ticket has
        // no other ids.
        builder.workspaceId = userId;
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
