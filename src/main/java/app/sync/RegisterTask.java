/*
 * Queues account registration: run() builds one "sync.register" ticket on the task's queue and
 * hands it to the sync controller without touching the local database. The ticket holds the user
 * name, email, password, verification flag and join code.
 */
package app.sync;

public final class RegisterTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String userName;
    public final String email;
    public final String password;
    public final boolean shouldVerify;
    public final String urlJoinCode;


    public RegisterTask(String name, SyncService client, int queue, String userName, String email, String password, boolean shouldVerify, String urlJoinCode) {
        this.client = client;
        this.queue = queue;
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.shouldVerify = shouldVerify;
        this.urlJoinCode = urlJoinCode;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.register", queue);
        builder.putExtra("extras.user_name", userName);
        builder.putExtra("extras.email", email);
        builder.putExtra("extras.password", password);
        // The verification flag is the only boolean and goes in through putBoolean, while the four
        // strings all use putExtra.
        builder.putBoolean("extras.should_verify", shouldVerify);
        builder.putExtra("extras.url_join_code", urlJoinCode);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
