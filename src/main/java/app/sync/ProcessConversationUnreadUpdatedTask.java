package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;
import com.zallano.model.ConversationUnreadData;
import app.database.CursorReader;

public final class ProcessConversationUnreadUpdatedTask implements Runnable {

    public final ConversationUnreadData update; // can be null
    public final long commentId;
    public final ResultCallback onSuccess;

    public final SyncManager service;

    public ProcessConversationUnreadUpdatedTask(String str, ConversationUnreadData update, SyncManager service, long commentId, ResultCallback onSuccess) {
        this.update = update;

        this.service = service;
        this.commentId = commentId;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        // A null update always reloads. On the apply path, onSuccess runs before the broadcast. On
        // the reload path it is passed to loadConversationUnreads instead.
        if(update != null && com.zallano.util.VersionUtils.isInRange(CursorReader.readFirstLongOrZero(service.database.queryDataVersionTwo(commentId)), update.version)) {
            service.database.upsertConversationUnreads(commentId, update.data, update.version);
            if(onSuccess != null) {
                onSuccess.process();
            }
            // 6: the last two arguments take their defaults
            EventBroadcaster.sendUsersChanged(service.analytics, commentId, null, false, 6);
        } else {
            // otherwise reload
            service.loadConversationUnreads(commentId, onSuccess, 2);
        }
    }
}
