package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.Post;
import app.model.SendStatus;
import app.util.extensions.AppUtils;
import java.util.Map;

public final class ProcessPostUpdatedTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final ResultCallback callback;
    public final Map extraValues;
    public final long sinceId;
    public final long anchorId;


    public ProcessPostUpdatedTask(String name, SyncService client, long postId, ResultCallback callback, Map extraValues, long sinceId, long anchorId) {
        this.client = client;
        this.postId = postId;
        this.callback = callback;
        this.extraValues = extraValues;
        this.sinceId = sinceId;
        this.anchorId = anchorId;
    }

    @Override
    public final void run() {
        // With no cached post, the post with its comments is requested on queue 3 and the callback
        // travels with that ticket.
        Post cachedForum = CursorReader.readFirstRecord(client.database.queryPostsByIds(new long[]{postId}));
        if (cachedForum == null) {
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_with_comments", 3);
            long sinceId = this.sinceId;
            builder.addId(sinceId);
            builder.workspaceId = sinceId;
            long anchorId = this.anchorId;
            builder.addId(anchorId);
            builder.channelId = anchorId;
            long postId = this.postId;
            builder.addId(postId);
            builder.postId = postId;
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, callback);
            return;
        }

        // With no extraValues, the cached post is left unchanged and the check ticket at the end
        // is queued.
        if (extraValues != null) {
            // These run before the old version is read and before the attributes are applied.
            app.files.AppUtils.populateReactions(cachedForum);
            app.files.AppUtils.populateStats(cachedForum);
            app.files.AppUtils.populateParent(cachedForum);

            // The version is read before and after applyAttributes. The post is written locally
            // only when isWithinRange accepts that pair.
            long previousVersion = cachedForum.version;
            app.util5.AppUtils.applyAttributes(cachedForum, extraValues);

            long currentVersion = cachedForum.version;
            long userId = client.sessionStorage.getCurrentUserId();
            long[] participants = cachedForum.participants;
            // inInbox is recomputed from participants and the current user id. A null participants
            // array gives false.
            cachedForum.inInbox = (participants != null)
                    ? kotlin.collections.ArraysKt.contains(participants, userId)
                    : false;

            // On success the event reports sinceId, anchorId and postId in the first three id
            // positions.
            if (AppUtils.isWithinRange(previousVersion, currentVersion)) {
                client.database.upsertPost(cachedForum, cachedForum.breaksSequence,
                        SendStatus.SYNCED);
                if (callback != null) {
                    callback.process();
                }
                EventBroadcaster.sendContentUpdated(client.analytics,
                        sinceId, anchorId, postId, 0L, null,
                        null, false, cachedForum.inInbox, 120);
                return;
            }
        }

        // Reached when extraValues is null or the version check fails. This uses the same slot
        // order as the first ticket, also on queue 3.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_check_breaking_sequence", 3);
        long sinceId = this.sinceId;
        builder.addId(sinceId);
        builder.workspaceId = sinceId;
        long anchorId = this.anchorId;
        builder.addId(anchorId);
        builder.channelId = anchorId;
        long postId = this.postId;
        builder.addId(postId);
        builder.postId = postId;
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, callback);
    }
}
