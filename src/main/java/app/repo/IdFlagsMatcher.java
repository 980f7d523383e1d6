/*
 * Predicate over sync events that holds only when an event's workspace, conversation and message
 * ids all equal the three ids captured in the constructor.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdFlagsMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long workspaceId;
  public final long conversationId;
  public final long messageId;

  public IdFlagsMatcher(long workspaceId, long conversationId, long messageId) {
    super(1);
    this.workspaceId = workspaceId;
    this.conversationId = conversationId;
    this.messageId = messageId;
  }

  /**
   * The captured ids are compared with the event's workspace, conversation and message id, in
   * that order.
   */
  @Override
  public Boolean invoke(SyncEvent event) {
    // A null event is rejected, reported under the parameter name it, before any id is read.
    Intrinsics.checkNotNullParameter(event, "it");
    // The && chain short-circuits, so a workspace mismatch skips the other two lookups.
    return AppUtils.getWorkspaceId(event) == workspaceId
        && AppUtils.getConversationId(event) == conversationId
        && AppUtils.getMessageId(event) == messageId;
  }

}
