/*
 * Sends a heartbeat for one user by enqueueing a "sync.users_heartbeat" ticket on the task's
 * queue.
 */
package app.sync;

public final class HeartbeatTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long userId;

    public HeartbeatTask(String name, SyncService client, int queue, long userId) {
        this.client = client;
        this.queue = queue;
        this.userId = userId;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.users_heartbeat", queue);
        long userId = this.userId;
        builder.addId(userId);
        // As in the other single-id tasks here, the user id fills the workspaceId slot and is also
        // appended to the id list.
        builder.workspaceId = userId;
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
