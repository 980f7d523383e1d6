/*
 * Predicate over SyncEvent that is true only for an event from the captured workspace and
 * conversation that also carries the captured message id, as read through SyncEventExtensions.
 */
package app.repo;

import app.util.extensions.SyncEventExtensions;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationIndexMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {
    public final long conversationId;
    public final long messageId;
    public final long workspaceId;

    /**
     * Arguments come in workspace, conversation, message order; all three are longs, so a mix-up
     * still compiles.
     */
    public ConversationIndexMatcher(long workspaceId, long conversationId, long messageId) {
        super(1);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(SyncEvent syncEvent) {
        SyncEvent it = syncEvent;
        // A null event fails here with an exception instead of reaching the id comparisons.
        Intrinsics.checkNotNullParameter(it, "it");
        // All three captured ids must match the event's.
        return Boolean.valueOf(SyncEventExtensions.getWorkspaceId(it) == this.workspaceId && SyncEventExtensions.getConversationId(it) == this.conversationId && SyncEventExtensions.getMessageId(it) == this.messageId);
    }
}
