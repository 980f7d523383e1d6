/*
 * Queues a password reset: run() enqueues a "sync.set_password" ticket on the task's queue
 * carrying the reset code and the new password.
 */
package app.sync;

public final class SetPasswordTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String resetCode;
    public final String password;


    public SetPasswordTask(String name, SyncService client, int queue, String resetCode, String password) {
        this.client = client;
        this.queue = queue;
        this.resetCode = resetCode;
        this.password = password;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.set_password", queue);
        // The reset code is added with putParam and the password with putExtra, so the two go
        // through different builder calls.
        builder.putParam("extras.reset_code", resetCode);
        builder.putExtra("extras.password", password);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
