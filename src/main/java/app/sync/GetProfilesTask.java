/*
 * Enqueues a bare "sync.profiles_get" ticket on the task's queue; no ids, extras or params are
 * set, so it carries only the endpoint name and the queue.
 */
package app.sync;

public final class GetProfilesTask implements Runnable {
    public final SyncService client;
    public final int queue;

    public GetProfilesTask(String name, SyncService client, int queue) {
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket ticket = new SyncTicket.Builder("sync.profiles_get", queue).build();
        client.syncController.enqueue(ticket, null);
    }
}
