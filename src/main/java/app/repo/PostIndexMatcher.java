/*
 * Predicate over SyncEvent that accepts an event only when its workspace id, channel id and post
 * id equal the captured workspaceId, conversationId and objectIndex.
 */
package app.repo;

import app.util.extensions.SyncEventExtensions;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostIndexMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {
    public final long conversationId;
    public final long objectIndex;
    public final long workspaceId;

    /**
     * All three arguments are longs, taken in workspace, conversation, index order.
     */
    public PostIndexMatcher(long workspaceId, long conversationId, long objectIndex) {
        super(1);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(SyncEvent syncEvent) {
        SyncEvent it = syncEvent;
        Intrinsics.checkNotNullParameter(it, "it");
        // objectIndex is compared with SyncEventExtensions.getPostId and conversationId with
        // getChannelId. Built as (1, 3, 12), it accepts only an event from workspace 1, channel 3
        // whose post id is 12.
        return Boolean.valueOf(SyncEventExtensions.getWorkspaceId(it) == this.workspaceId && SyncEventExtensions.getChannelId(it) == this.conversationId && SyncEventExtensions.getPostId(it) == this.objectIndex);
    }
}
