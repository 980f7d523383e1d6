/*
 * Removes a user from a workspace in the local database only, then runs an optional callback and
 * broadcasts a workspace change; unlike the sync tasks that queue a ticket, it queues nothing.
 */
package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;

public final class MarkUserAsRemovedLocallyTask implements Runnable {

  public final SyncManager context;
  public final long workspaceId;
  public final long userId;
  /**
   * May be null; run then skips it and still broadcasts.
   */
  public final ResultCallback callback;

  public MarkUserAsRemovedLocallyTask(String tag, SyncManager context, long workspaceId, long userId,
                        ResultCallback callback) {
    this.context = context;
    this.workspaceId = workspaceId;
    this.userId = userId;
    this.callback = callback;
  }

  @Override
  public void run() {
    // The callback runs only after the database removal returns. The workspace-changed event is
    // broadcast after the callback.
    this.context.database
        .removeUserFromWorkspace(this.workspaceId, this.userId);
    if (callback != null) {
      callback.process();
    }
    EventBroadcaster.sendWorkspaceChanged(
        this.context.analytics, this.workspaceId, null, false, 6);
  }
}
