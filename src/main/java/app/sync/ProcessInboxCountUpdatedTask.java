package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.InboxCount;
import app.util.extensions.AppUtils;

public final class ProcessInboxCountUpdatedTask implements Runnable {
    public final InboxCount inboxCount;
    public final SyncService client;
    public final long workspaceId;
    public final ResultCallback callback;


    public ProcessInboxCountUpdatedTask(String name, InboxCount inboxCount, SyncService client, long workspaceId, ResultCallback callback) {
        this.inboxCount = inboxCount;
        this.client = client;
        this.workspaceId = workspaceId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The count is applied locally only when inboxCount is present and isWithinRange accepts
        // the stored version against the new one. Otherwise loadInboxCount runs with the same
        // callback.
        if (this.inboxCount != null) {
            // A missing stored version reads as 0.
            if (AppUtils.isWithinRange(
                    CursorReader.readFirstLongOrZero(client.database.queryDataVersionThreeVersion(workspaceId)),
                    inboxCount.version)) {
                client.database.upsertDataVersionThree(workspaceId,
                        inboxCount.threadCount, inboxCount.version);
                SyncService.refreshWorkspace(client, inboxCount.threadCount);
                EventBroadcaster.sendInboxUpdatedWithDefaults(client.analytics, workspaceId, 0L, true, 2);
                if (callback != null) {
                    callback.process();
                }
                // Returning here keeps the callback from running a second time through the
                // fallback.
                return;
            }
        }

        client.loadInboxCount(workspaceId, callback, 2);
    }
}
