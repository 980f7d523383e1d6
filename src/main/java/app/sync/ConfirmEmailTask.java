/*
 * Sends a confirmation code to the server by enqueueing a "sync.confirm_email" ticket on the
 * task's queue, with the code as its sole extra and no ids or local database access.
 */
package app.sync;

public final class ConfirmEmailTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String code;

    public ConfirmEmailTask(String name, SyncService client, int queue, String code) {
        this.client = client;
        this.queue = queue;
        this.code = code;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.confirm_email", queue);
        builder.putExtra("extras.code", code);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
