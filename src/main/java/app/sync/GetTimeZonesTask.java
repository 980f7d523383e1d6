/*
 * Enqueues a "sync.time_zones_get" ticket on the task's queue with nothing but the endpoint name;
 * run() reads no local data and sets no ids or extras.
 */
package app.sync;

public final class GetTimeZonesTask implements Runnable {
    public final SyncService client;
    public final int queue;

    public GetTimeZonesTask(String name, SyncService client, int queue) {
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket ticket = new SyncTicket.Builder("sync.time_zones_get", queue).build();
        client.syncController.enqueue(ticket, null);
    }
}
