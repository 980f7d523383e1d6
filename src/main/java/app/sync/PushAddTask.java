/*
 * Enqueues a "sync.push_add" ticket on the task's queue; the ticket has no ids, extras or params,
 * and run() touches no local state.
 */
package app.sync;

public final class PushAddTask implements Runnable {
    public final SyncService client;
    public final int queue;

    public PushAddTask(String name, SyncService client, int queue) {
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket ticket = new SyncTicket.Builder("sync.push_add", queue).build();
        client.syncController.enqueue(ticket, null);
    }
}
