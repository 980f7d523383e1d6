/*
 * Predicate over sync events that requires three equalities at once: workspace id to targetId,
 * channel id to kind, and post id to number.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdTypedNMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long targetId;
  public final long kind;
  public final long number;

  public IdTypedNMatcher(long targetId, long kind, long number) {
    super(1);
    this.targetId = targetId;
    this.kind = kind;
    this.number = number;
  }

  @Override
  public Boolean invoke(SyncEvent event) {
    Intrinsics.checkNotNullParameter(event, "it");
    // For example, with (3, 7, 9) an event with workspace 3, channel 7 and post 8 is rejected at
    // the last test.
    return AppUtils.getWorkspaceId(event) == targetId
        && AppUtils.getChannelId(event) == kind
        && AppUtils.getPostId(event) == number;
  }

}
