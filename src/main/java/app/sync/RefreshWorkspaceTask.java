package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;

public final class RefreshWorkspaceTask implements Runnable {
    public final SyncService client;
    public final long workspaceId;
    public final ResultCallback callback;
    public final int queue;


    public RefreshWorkspaceTask(String name, SyncService client, long workspaceId, ResultCallback callback, int queue) {
        this.client = client;
        this.workspaceId = workspaceId;
        this.callback = callback;
        this.queue = queue;
    }

    @Override
    public final void run() {
        // When no workspace row exists, the callback runs at once and nothing is requested. Only
        // an existing row leads to a ticket, which then carries the callback.
        if (!CursorReader.hasRows(client.database.queryByColumn(
                "workspaces", "_id", workspaceId, false))) {
            if (callback != null) {
                callback.process();
            }
        } else {
            int queue = this.queue;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.workspaces_get_one", queue);
            long workspaceId = this.workspaceId;
            builder.addId(workspaceId);
            builder.workspaceId = workspaceId;
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, callback);
        }
    }
}
