/*
 * Queues a "sync.login" ticket at the given priority whose extras hold the email and password
 * under "extras.email" and "extras.password"; run does no local work and leaves the outcome to
 * whatever processes the ticket.
 */
package app.sync;

public final class LoginTask implements Runnable {
    public final SyncService manager;
    public final int priority;

    public final String email;
    public final String password;

    public LoginTask(String tag, SyncService manager, int priority, String email, String password) {
        this.manager = manager;
        this.priority = priority;
        this.email = email;
        this.password = password;
    }

    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.login", priority);
        builder.putExtra("extras.email", email);
        builder.putExtra("extras.password", password);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
