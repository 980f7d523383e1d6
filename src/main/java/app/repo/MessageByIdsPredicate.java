/*
 * Predicate usable as a Kotlin Function1: it holds fixed workspace, channel and post ids and
 * checks them against each SyncEvent, giving Boolean TRUE only when all three match.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageByIdsPredicate extends Lambda implements Function1 {

    public MessageByIdsPredicate(long workspaceId, long channelId, long postId) {
        // super(1) gives the Lambda base an arity of one; the final ids never change after this
        // constructor.
        super(1);
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
    }

    @Override
    public Object invoke(Object obj) {

        SyncEvent syncEvent = (SyncEvent) obj;
        Intrinsics.checkNotNullParameter(syncEvent, "it");
        return Boolean.valueOf(AppUtils.getWorkspaceId(syncEvent) == workspaceId
                && AppUtils.getChannelId(syncEvent) == channelId
                && AppUtils.getPostId(syncEvent) == postId);
    }

    public final long workspaceId;
    public final long channelId;
    public final long postId;

}
