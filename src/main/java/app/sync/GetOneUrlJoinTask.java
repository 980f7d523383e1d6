/*
 * Looks up a URL join invite by its code: run() enqueues a "sync.url_join_get_one" ticket on the
 * task's queue with the invite code added through putParam rather than putExtra, and with no ids.
 */
package app.sync;

public final class GetOneUrlJoinTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final String inviteCode;

    public GetOneUrlJoinTask(String name, SyncService client, int queue, String inviteCode) {
        this.client = client;
        this.queue = queue;
        this.inviteCode = inviteCode;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.url_join_get_one", queue);
        builder.putParam("extras.invite_code", inviteCode);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
