package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import com.zallano.model.PostUnreadData;
import app.util.extensions.AppUtils;

public final class ProcessPostUnreadTask implements Runnable {
    public final PostUnreadData entry;
    public final SyncService client;
    public final long workspaceId;
    public final ResultCallback callback;


    public ProcessPostUnreadTask(String name, PostUnreadData entry, SyncService client, long workspaceId, ResultCallback callback) {
        this.entry = entry;
        this.client = client;
        this.workspaceId = workspaceId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The cached data is applied only when entry is present and isWithinRange accepts the
        // stored version, read as 0 when missing. Otherwise loadPostUnreads receives the callback.
        if (entry != null) {
            if (AppUtils.isWithinRange(
                    CursorReader.readFirstLongOrZero(client.database.queryDataVersionOne(workspaceId)),
                    entry.getVersion())) {
                client.database.upsertPostUnreads(workspaceId,
                        entry.getData(), entry.getVersion());
                // Here the callback runs before the event is sent, the reverse of
                // ProcessInboxCountUpdatedTask.
                if (callback != null) {
                    callback.process();
                }
                EventBroadcaster.sendWorkspaceChanged(client.analytics, workspaceId,
                        null, false, 6);
                return;
            }
        }

        client.loadPostUnreads(workspaceId, callback, 2);
    }
}
