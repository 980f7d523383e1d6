/*
 * Queues a channels_get_one ticket for one channel at the given priority, without touching the
 * local database. Both ids go into the ticket's id list, workspace first, and into its workspaceId
 * and channelId fields; the label argument is not kept.
 */
package app.sync;

public final class ChannelsGetOneSync implements Runnable {
    public final SyncService service;
    public final int priority;
    public final long workspaceId;
    public final long channelId;

    public ChannelsGetOneSync(String label, SyncService service, int priority, long workspaceId, long channelId) {
        this.service = service;
        this.priority = priority;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.channels_get_one", this.priority);
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        builder.addId(this.channelId);
        builder.channelId = this.channelId;
        this.service.syncController.submit(builder.build(), null);
    }
}
