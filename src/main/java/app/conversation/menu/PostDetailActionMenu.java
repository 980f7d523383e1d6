/*
 * Adapts the post menu to the post detail screen. It uses one fixed menu resource, filters items
 * by the thread's InboxSection, and routes delete and save-change actions to screen callbacks when
 * they are set, falling back to the inherited behaviour otherwise. Mark-active and mark-done
 * requests run as ResponseHandlers through fragment.helper, and each one calls SyncService to
 * unarchive or archive the inbox post.
 */
package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import com.zallano.engine.analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.model.InboxSection;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import com.zallano.R;
import com.zallano.ui.fragments.PostDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// handles the option selected on the PostDetailFragment overflow menu
public final class PostDetailActionMenu extends
    PostMenuActions<PostDetailFragment> {

  /**
   * Completion hooks run by onMarkDone and onMarkActive. Each may be null, in which case its hook
   * does nothing.
   */
  public Function0<Unit> markDoneAction;
  public Function0<Unit> markActiveAction;
  /** The post screen's own delete (its confirmation) and mark-unread (from the last comment, then close). */
  public Function0<Unit> onDeleteSelected;
  public Function0<Unit> onMarkUnreadSelected;

  /** The section the thread was opened from; the screen keeps it up to date with the thread's done state. */
  public InboxSection status;
  public PostDetailActionMenu(
      PostDetailFragment fragment,
      long uniqueId,
      InboxSection status,
      Bundle state) {
    super(fragment, uniqueId, state);
    this.status = status;
  }

  @Override
  public int getMenuResId(boolean isRoot) {
    return R.menu.bottomsheet_post_detail_overflow;
  }

  @Override
  public boolean onMenuItemClicked(MenuItem item) {
    // A true result hides the item when ThreadMenuVisibility filters the menu. So pin and unpin
    // show only when status is null, mark active only when status is DONE, and mark done only when
    // status is INBOX, while email and set-title always go on to the permission rules.
    switch (item.getItemId()) {
      case R.id.menu_pin_thread:
      case R.id.menu_unpin_thread:
        return status != null;
      case R.id.menu_mark_active:
        return status != InboxSection.DONE;
      case R.id.menu_mark_done:
        return status != InboxSection.INBOX;
      case R.id.menu_thread_email:
      case R.id.menu_set_post_title:
        return false;
      default:
        return super.onMenuItemClicked(item);
    }
  }

  @Override
  public void deletePost(long workspaceId, long channelId, long postId) {
    // When onDeleteSelected is set, it replaces the inherited delete entirely.
    if (onDeleteSelected != null) {
      onDeleteSelected.invoke();
    } else {
      super.deletePost(workspaceId, channelId, postId);
    }
  }

  @Override
  public void onPostSaveChanged(long workspaceId, long channelId, long postId, long targetChannelId) {
    // When onMarkUnreadSelected is set, it handles this call instead of the inherited save change,
    // and the ids are not passed to it.
    if (onMarkUnreadSelected != null) {
      onMarkUnreadSelected.invoke();
    } else {
      super.onPostSaveChanged(workspaceId, channelId, postId, targetChannelId);
    }
  }

  @Override
  public void onMarkActiveRequested(long workspaceId, long channelId, long postId) {
    // The handler captures the ids, so they need not be held here until fragment.helper runs it.
    fragment.helper.execute(new MarkActiveAction(workspaceId, channelId, postId));
  }

  @Override
  public void onMarkActive(long workspaceId, long channelId, long postId) {
    if (markActiveAction != null) {
      markActiveAction.invoke();
    }
  }

  @Override
  public void onMarkDoneRequested(long workspaceId, long channelId, long postId) {
    fragment.helper.execute(new MarkDoneAction(workspaceId, channelId, postId));
  }

  @Override
  public void onMarkDone(long workspaceId, long channelId, long postId) {
    if (markDoneAction != null) {
      markDoneAction.invoke();
    }
  }

  private final class MarkActiveAction implements ResponseHandler {
    private final long workspaceId;
    private final long channelId;
    private final long postId;

    public MarkActiveAction(long workspaceId, long channelId, long postId) {
      this.workspaceId = workspaceId;
      this.channelId = channelId;
      this.postId = postId;
    }

    @Override
    public void handle(SyncService it, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
      applyActive(it);
    }

    private void applyActive(SyncService it) {
      Intrinsics.checkNotNullExpressionValue(it, "it");
      // Unarchives the inbox post, the inverse of MarkDoneAction's archive call; of the handler's
      // arguments, only the SyncService is used.
      it.markInboxPostUnarchive(this.workspaceId, this.channelId, this.postId, 1);
    }
  }

  private final class MarkDoneAction implements ResponseHandler {
    private final long workspaceId;
    private final long channelId;
    private final long postId;

    public MarkDoneAction(long workspaceId, long channelId, long postId) {
      this.workspaceId = workspaceId;
      this.channelId = channelId;
      this.postId = postId;
    }

    @Override
    public void handle(SyncService it, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
      applyDone(it);
    }

    private void applyDone(SyncService it) {
      Intrinsics.checkNotNullExpressionValue(it, "it");
      // Archives the inbox post, the mark-done counterpart of MarkActiveAction.
      it.markInboxPostArchive(this.workspaceId, this.channelId, this.postId, 1);
    }
  }
}
