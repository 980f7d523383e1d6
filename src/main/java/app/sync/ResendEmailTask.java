/*
 * Queues a sync.resend_email request with the given address and no callback, touching no local
 * state.
 */
package app.sync;

public final class ResendEmailTask implements Runnable {

    public final int priority;
    public final String email;

    public final SyncManager service;

    public ResendEmailTask(String name, SyncManager service, int priority, String email) {
        this.service = service;

        this.priority = priority;
        this.email = email;
    }

    @Override
    public final void run() {
        // send to server
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.resend_email", priority);
        // The key includes the extras. prefix literally, so getExtra must be called with
        // "extras.email"; the address is wrapped as sensitive.
        builder.putSensitiveString("extras.email", email);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
