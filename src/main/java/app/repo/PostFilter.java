/*
 * Predicate over SyncEvent that is true only when the event's workspace id, channel id and post id
 * equal the captured workspaceId, conversationId and postId respectively.
 */
package app.repo;

import app.util.extensions.SyncEventExtensions;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostFilter extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {
    public final long conversationId;
    public final long postId;
    public final long workspaceId;

    /**
     * Argument order is workspace, conversation, post; all are longs, so a reordering compiles but
     * matches other events.
     */
    public PostFilter(long workspaceId, long conversationId, long postId) {
        super(1);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.postId = postId;
    }

    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(SyncEvent syncEvent) {
        SyncEvent it = syncEvent;
        Intrinsics.checkNotNullParameter(it, "it");
        // conversationId is compared with SyncEventExtensions.getChannelId. For example, built as
        // (1, 3, 8), it accepts workspace 1, channel 3, post 8, and it stops at the first unequal
        // id.
        return Boolean.valueOf(SyncEventExtensions.getWorkspaceId(it) == this.workspaceId && SyncEventExtensions.getChannelId(it) == this.conversationId && SyncEventExtensions.getPostId(it) == this.postId);
    }
}
