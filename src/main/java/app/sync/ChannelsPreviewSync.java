package app.sync;

/**
 * Sends a channels_preview ticket. Both ids go into the id list and into the first and second id
 * slots.
 */
public final class ChannelsPreviewSync implements Runnable {
    public final SyncService service;
    public final int workspaceId;
    public final long fromId;
    public final long toId;

    public ChannelsPreviewSync(String label, SyncService service, int workspaceId, long fromId, long toId) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.channels_preview", this.workspaceId);
        builder.addId(this.fromId);
        builder.workspaceId = this.fromId;
        builder.addId(this.toId);
        builder.channelId = this.toId;
        this.service.syncController.submit(builder.build(), null);
    }
}
