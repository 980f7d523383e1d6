/*
 * Predicate over SyncEvent that returns true only when both the workspace id and the conversation
 * id of the event equal the ids given at construction.
 */
package app.repo;

import app.util.extensions.SyncEventExtensions;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {
    public final long conversationId;
    public final long workspaceId;

    public ConversationMatcher(long workspaceId, long conversationId) {
        // Lambda arity 1, matching the single SyncEvent argument of invoke.
        super(1);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
    }

    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(SyncEvent syncEvent) {
        SyncEvent it = syncEvent;
        Intrinsics.checkNotNullParameter(it, "it");
        // Exact long equality, evaluated left to right and stopping at the first mismatch, so an
        // event with the same conversation id but another workspace is rejected.
        return Boolean.valueOf(SyncEventExtensions.getWorkspaceId(it) == this.workspaceId && SyncEventExtensions.getConversationId(it) == this.conversationId);
    }
}
