/*
 * Queues a sync.reset_password request carrying the email address and no callback; no local state
 * changes.
 */
package app.sync;

public final class ResetPasswordTask implements Runnable {

    public final int priority;
    public final String email;

    public final SyncManager service;

    public ResetPasswordTask(String name, SyncManager service, int priority, String email) {
        this.service = service;

        this.priority = priority;
        this.email = email;
    }

    @Override
    public final void run() {
        // create request with payload data
        // send to server
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.reset_password", priority);
        // Same literal extras.email key as the resend-email request; the address is kept as a
        // sensitive value and getExtra unwraps it on read.
        builder.putSensitiveString("extras.email", email);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
