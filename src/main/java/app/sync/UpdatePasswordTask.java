/*
 * Queues a "sync.update_password" ticket at the given priority carrying the new password under
 * "extras.password"; run stores nothing locally and does no checks on the value.
 */
package app.sync;

public final class UpdatePasswordTask implements Runnable {
    public final SyncService manager;
    public final int priority;
    public final String password;

    public UpdatePasswordTask(String tag, SyncService manager, int priority, String password) {
        this.manager = manager;
        this.priority = priority;
        this.password = password;
    }

    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.update_password", priority);
        builder.putExtra("extras.password", password);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
