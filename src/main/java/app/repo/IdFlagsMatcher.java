package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Matches one message: workspace, conversation and message ids must all be equal.
 */
public final class IdFlagsMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long value1;
  public final long value2;
  public final long value3;

  public IdFlagsMatcher(long value1, long value2, long value3) {
    super(1);
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
  }

  /**
   * value1, value2 and value3 are compared with workspace, conversation and message id, in that
   * order.
   */
  @Override
  public Boolean invoke(SyncEvent event) {
    Intrinsics.checkNotNullParameter(event, "it");
    return AppUtils.getWorkspaceId(event) == value1
        && AppUtils.getConversationId(event) == value2
        && AppUtils.getMessageId(event) == value3;
  }

}
