/*
 * Predicate over sync events that matches on the workspace id alone, returning true whenever it
 * equals the captured id, whatever the event's channel.
 */
package app.repo;

import app.util.extensions.AppUtils;
import broadcast.SyncEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdKindMinus12Matcher extends Lambda<Boolean> implements Function1<SyncEvent, Boolean> {

  public final long targetId;

  public IdKindMinus12Matcher(long targetId) {
    super(1);
    this.targetId = targetId;
  }

  @Override
  public Boolean invoke(SyncEvent event) {
    Intrinsics.checkNotNullParameter(event, "it");
    // No channel test is applied here, unlike the matchers that also compare the channel id.
    return AppUtils.getWorkspaceId(event) == targetId;
  }

}
