/*
 * Predicate over sync events that is true exactly when the event's workspace id equals the id
 * captured at construction.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdMatcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long targetId;

  public IdMatcher(long targetId) {
    super(1);
    this.targetId = targetId;
  }

  @Override
  public Boolean invoke(SyncEvent event) {
    // A null event throws before the comparison runs.
    Intrinsics.checkNotNullParameter(event, "it");
    return AppUtils.getWorkspaceId(event) == targetId;
  }

}
