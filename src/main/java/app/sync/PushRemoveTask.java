/*
 * Has the same shape as PushAddTask: run() enqueues a bare "sync.push_remove" ticket on the task's
 * queue, without ids, extras or params.
 */
package app.sync;

public final class PushRemoveTask implements Runnable {
    public final SyncService client;
    public final int queue;

    public PushRemoveTask(String name, SyncService client, int queue) {
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket ticket = new SyncTicket.Builder("sync.push_remove", queue).build();
        client.syncController.enqueue(ticket, null);
    }
}
