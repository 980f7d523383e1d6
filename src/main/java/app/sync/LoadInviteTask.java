package app.sync;

/**
 * Queues the lookup of an email invite by its code ("sync.invites_get_one", answered as /invites/getone); the
 * counterpart of {@link GetOneUrlJoinTask} for join links.
 */
public final class LoadInviteTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String inviteCode;

    public LoadInviteTask(String name, SyncService client, int queue, String inviteCode) {
        this.client = client;
        this.queue = queue;
        this.inviteCode = inviteCode;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.invites_get_one", queue);
        builder.putParam("extras.invite_code", inviteCode);
        client.syncController.enqueue(builder.build(), null);
    }
}
