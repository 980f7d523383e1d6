/*
 * Kotlin one-argument predicate that keeps a workspace, conversation and message id and returns
 * Boolean TRUE only for a SyncEvent carrying exactly those three ids.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationMessageMatcher extends Lambda implements Function1 {

    public ConversationMessageMatcher(long workspaceId, long conversationId, long messageId) {
        super(1);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that isn't a SyncEvent fails this cast with ClassCastException, and a null
        // one is rejected by the Intrinsics check on the next line before any id is read.
        SyncEvent syncEvent = (SyncEvent) obj;
        Intrinsics.checkNotNullParameter(syncEvent, "it");
        return Boolean.valueOf(AppUtils.getWorkspaceId(syncEvent) == workspaceId
                && AppUtils.getConversationId(syncEvent) == conversationId
                && AppUtils.getMessageId(syncEvent) == messageId);
    }

    public final long workspaceId;
    public final long conversationId;
    public final long messageId;

}
