package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * True only when the event's workspace, conversation and message ids equal the first, second and
 * third captured keys.
 */
public final class ConversationMessageMatcher extends Lambda implements Function1 {

    public ConversationMessageMatcher(long workspaceId, long conversationId, long messageId) {
        super(1);
        this.keyPart1 = workspaceId;
        this.keyPart2 = conversationId;
        this.keyPart3 = messageId;
    }

    @Override
    public Object invoke(Object obj) {
        SyncEvent syncEvent = (SyncEvent) obj;
        // A null event throws rather than returning false.
        Intrinsics.checkNotNullParameter(syncEvent, "it");
        return Boolean.valueOf(AppUtils.getWorkspaceId(syncEvent) == keyPart1
                && AppUtils.getConversationId(syncEvent) == keyPart2
                && AppUtils.getMessageId(syncEvent) == keyPart3);
    }

    public final long keyPart1;
    public final long keyPart2;
    public final long keyPart3;

}
