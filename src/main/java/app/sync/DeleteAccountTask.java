/*
 * Requests account deletion by enqueueing a "sync.delete_account" ticket on the task's queue,
 * passing the password as an extra; run() neither reads nor changes the local database.
 */
package app.sync;

public final class DeleteAccountTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String password;

    public DeleteAccountTask(String name, SyncService client, int queue, String password) {
        this.client = client;
        this.queue = queue;
        this.password = password;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.delete_account", queue);
        builder.putExtra("extras.password", password);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
