/*
 * Queues an account-connect request: run() builds a "sync.google_connect" ticket on the task's
 * queue, stores the identity token as the "extras.id_token" extra, and passes the ticket to the
 * sync controller.
 */
package app.sync;

public final class GoogleConnectTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String idToken;

    public GoogleConnectTask(String name, SyncService client, int queue, String idToken) {
        this.client = client;
        this.queue = queue;
        this.idToken = idToken;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.google_connect", queue);
        builder.putExtra("extras.id_token", idToken);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
