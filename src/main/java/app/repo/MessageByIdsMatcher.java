/*
 * Kotlin one-argument predicate over SyncEvent that returns Boolean TRUE only when an event's
 * workspace, channel and post ids all equal the three captured ones.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageByIdsMatcher extends Lambda implements Function1 {

    public MessageByIdsMatcher(long workspaceId, long channelId, long postId) {
        super(1);
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
    }

    @Override
    public Object invoke(Object obj) {
        SyncEvent syncEvent = (SyncEvent) obj;
        Intrinsics.checkNotNullParameter(syncEvent, "it");
        // Short-circuit order is workspace, channel, post: with ids (3, 4, 5), an event in channel
        // 6 gives FALSE without its post id being read.
        return Boolean.valueOf(AppUtils.getWorkspaceId(syncEvent) == workspaceId
                && AppUtils.getChannelId(syncEvent) == channelId
                && AppUtils.getPostId(syncEvent) == postId);
    }

    public final long workspaceId;
    public final long channelId;
    public final long postId;

}
