/*
 * Builds a "sync.check_email_exists" ticket on the task's queue, with the email as its only extra
 * and no ids, and passes it to the sync controller; run() touches no local data.
 */
package app.sync;

public final class CheckEmailExistsTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String email;

    public CheckEmailExistsTask(String name, SyncService client, int queue, String email) {
        this.client = client;
        this.queue = queue;
        this.email = email;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.check_email_exists", queue);
        builder.putExtra("extras.email", email);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
