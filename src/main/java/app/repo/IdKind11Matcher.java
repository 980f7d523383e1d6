/*
 * Predicate over sync events that matches when the workspace id equals the captured id and the
 * channel id is exactly -11.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdKind11Matcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long targetId;

  public IdKind11Matcher(long targetId) {
    super(1);
    this.targetId = targetId;
  }

  @Override
  public Boolean invoke(SyncEvent event) {
    Intrinsics.checkNotNullParameter(event, "it");
    // Both tests must hold, so any other channel id, such as -12, fails.
    return AppUtils.getWorkspaceId(event) == targetId && AppUtils.getChannelId(event) == -11L;
  }

}
