package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;
import com.zallano.model.ConversationUnreadData;
import app.database.CursorReader;

public final class ProcessConversationUnreadUpdatedTask implements Runnable {

    public final ConversationUnreadData update; // can be null
    public final long workspaceId;
    public final ResultCallback callback;

    public final SyncManager service;

    public ProcessConversationUnreadUpdatedTask(String str, ConversationUnreadData update, SyncManager service, long workspaceId, ResultCallback callback) {
        this.update = update;

        this.service = service;
        this.workspaceId = workspaceId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null update always reloads. On the apply path, callback runs before the broadcast. On
        // the reload path it is passed to loadConversationUnreads instead.
        if(update != null && com.zallano.util.VersionUtils.isInRange(CursorReader.readFirstLongOrZero(service.database.queryDataVersionTwo(workspaceId)), update.version)) {
            service.database.upsertConversationUnreads(workspaceId, update.data, update.version);
            if(callback != null) {
                callback.process();
            }
            // 6: the last two arguments take their defaults
            EventBroadcaster.sendUsersChanged(service.analytics, workspaceId, null, false, 6);
        } else {
            // otherwise reload
            service.loadConversationUnreads(workspaceId, callback, 2);
        }
    }
}
