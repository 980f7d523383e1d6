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
    public final long workspaceId;
    public final long channelId;


    public ProcessPostUpdatedTask(String name, SyncService client, long postId, ResultCallback callback, Map extraValues, long workspaceId, long channelId) {
        this.client = client;
        this.postId = postId;
        this.callback = callback;
        this.extraValues = extraValues;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        // With no cached post, the post with its comments is requested on queue 3 and the callback
        // travels with that ticket.
        Post cachedPost = CursorReader.readFirstRecord(client.database.queryPostsByIds(new long[]{postId}));
        if (cachedPost == null) {
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_with_comments", 3);
            long workspaceId = this.workspaceId;
            builder.addId(workspaceId);
            builder.workspaceId = workspaceId;
            long channelId = this.channelId;
            builder.addId(channelId);
            builder.channelId = channelId;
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
            app.files.AppUtils.populateReactions(cachedPost);
            app.files.AppUtils.populateStats(cachedPost);
            app.files.AppUtils.populateParent(cachedPost);

            // The version is read before and after applyAttributes. The post is written locally
            // only when isWithinRange accepts that pair.
            long previousVersion = cachedPost.version;
            app.util5.AppUtils.applyAttributes(cachedPost, extraValues);

            long currentVersion = cachedPost.version;
            long userId = client.sessionStorage.getCurrentUserId();
            long[] participants = cachedPost.participants;
            // inInbox is recomputed from participants and the current user id. A null participants
            // array gives false.
            cachedPost.inInbox = (participants != null)
                    ? kotlin.collections.ArraysKt.contains(participants, userId)
                    : false;

            // On success the event reports workspaceId, channelId and postId in the first three id
            // positions.
            if (AppUtils.isWithinRange(previousVersion, currentVersion)) {
                client.database.upsertPost(cachedPost, cachedPost.breaksSequence,
                        SendStatus.SYNCED);
                if (callback != null) {
                    callback.process();
                }
                EventBroadcaster.sendContentUpdated(client.analytics,
                        workspaceId, channelId, postId, 0L, null,
                        null, false, cachedPost.inInbox, 120);
                return;
            }
        }

        // Reached when extraValues is null or the version check fails. This uses the same slot
        // order as the first ticket, also on queue 3.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_check_breaking_sequence", 3);
        long workspaceId = this.workspaceId;
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        long channelId = this.channelId;
        builder.addId(channelId);
        builder.channelId = channelId;
        long postId = this.postId;
        builder.addId(postId);
        builder.postId = postId;
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, callback);
    }
}
