/*
 * Decides whether each item of a thread's overflow menu is shown. It uses flags fixed at
 * construction, the owning PostActionMenu's onMenuItemClicked as a filter, and PermissionRules for
 * most actions. Items pass three gates in order: the filter, a read-only rule that keeps only
 * delete, then a per-item rule pairing a state flag with an allowed Operation. Items with no rule
 * keep their current visibility.
 */
package app.conversation.menu;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import app.permission.PermissionRules;
import app.permission.rule.Operation;
import app.ui.bottomsheet.MenuPreparer;

import com.zallano.R;

import kotlin.jvm.internal.Intrinsics;

// handles the update of the visibility of menu items
public final class ThreadMenuVisibility implements MenuPreparer {
  public final PostActionMenu actionMenu;

  /**
   * Required only when an item reaches the per-item rules, so it may be null when isFiltered is
   * false or isReadOnly is true.
   */
  public final PermissionRules<Operation> actions;
  public final boolean isDraft;
  public final boolean canEmail;
  public final boolean isReadOnly;
  public final boolean isClosed;
  public final boolean isMuted;
  public final boolean isPinned;
  public final boolean isSaved;
  public final boolean isRead;
  public final boolean isFiltered;
  public final boolean isFollowed;

  public ThreadMenuVisibility(
      PostActionMenu actionMenu,
      PermissionRules<Operation> actions,
      boolean isDraft,
      boolean canEmail,
      boolean isReadOnly,
      boolean isClosed,
      boolean isMuted,
      boolean isPinned,
      boolean isSaved,
      boolean isRead,
      boolean isFilter,
      boolean isFollowed) {
    this.actionMenu = actionMenu;
    this.actions = actions;
    this.isDraft = isDraft;
    this.canEmail = canEmail;
    this.isReadOnly = isReadOnly;
    this.isClosed = isClosed;
    this.isMuted = isMuted;
    this.isPinned = isPinned;
    this.isSaved = isSaved;
    this.isRead = isRead;
    this.isFiltered = isFilter;
    this.isFollowed = isFollowed;
  }

  @Override
  public final void prepare(Menu menu) {
    Intrinsics.checkNotNullParameter(actionMenu, "this$0");
    Intrinsics.checkNotNullExpressionValue(menu, "it");

    int idx = -1;
    // The menu must be a MenuBuilder, as it is cast to get its size and its items.
    int size = ((MenuBuilder)menu).size();
    while (++idx < size) {
      MenuItem menuItem = ((MenuBuilder) menu).getItem(idx);
      // With isFiltered false every item is hidden, and an item for which onMenuItemClicked
      // returns true is hidden as well; only the remaining items are evaluated below.
      if (isFiltered && !actionMenu.onMenuItemClicked(menuItem)) {
        if (isReadOnly) {
          // Allow deleting draft posts
          menuItem.setVisible(menuItem.getItemId() == R.id.menu_delete);
        } else {
          PermissionRules<Operation> actions = this.actions;
          if (actions == null) {
            // Thrown on the first item that needs a permission check, so earlier items may already
            // have had their visibility set.
            throw new IllegalArgumentException("Required value was null.");
          }
          // Each case ends with continue, which moves the while loop on to the next item.
          switch (menuItem.getItemId()) {
            case R.id.menu_delete:
              // Example: actions that allow Update but not Export show delete and hide
              // move-to-channel.
              menuItem.setVisible(actions.allows(Operation.Update.INSTANCE));
              continue;
            case R.id.menu_move_to_channel:
              menuItem.setVisible(actions.allows(Operation.Export.INSTANCE));
              continue;
            case R.id.menu_close:
              // Each pair (close/open, mute/unmute, pin/unpin, save/unsave, mark unread/read, follow/unfollow) is
              // split by its state flag, so at most one item of a pair is shown.
              menuItem.setVisible(!isClosed && actions.allows(Operation.Create.INSTANCE));
              continue;
            case R.id.menu_open:
              menuItem.setVisible(isClosed && actions.allows(Operation.Transfer.INSTANCE));
              continue;
            case R.id.menu_mute_thread:
              menuItem.setVisible(!isMuted && actions.allows(Operation.Invite.INSTANCE));
              continue;
            case R.id.menu_unmute_thread:
              menuItem.setVisible(isMuted && actions.allows(Operation.Invite.INSTANCE));
              continue;
            case R.id.menu_pin_thread:
              menuItem.setVisible(!isPinned && actions.allows(Operation.Share.INSTANCE));
              continue;
            case R.id.menu_unpin_thread:
              menuItem.setVisible(isPinned && actions.allows(Operation.Share.INSTANCE));
              continue;
            case R.id.menu_save_thread:
              menuItem.setVisible(!isSaved && actions.allows(Operation.Subscribe.INSTANCE));
              continue;
            case R.id.menu_unsave_thread:
              menuItem.setVisible(isSaved && actions.allows(Operation.Subscribe.INSTANCE));
              continue;
            case R.id.menu_mark_unread:
              // Mark unread also needs Archive, while mark read, follow and unfollow depend on
              // their flags alone.
              menuItem.setVisible(!isRead && actions.allows(Operation.Archive.INSTANCE));
              continue;
            case R.id.menu_mark_read:
              menuItem.setVisible(isRead);
              continue;
            case R.id.menu_follow_thread:
              menuItem.setVisible(!isFollowed);
              continue;
            case R.id.menu_unfollow_thread:
              menuItem.setVisible(isFollowed);
              continue;
            case R.id.menu_set_post_title:
              menuItem.setVisible(actions.allows(Operation.Read.INSTANCE));
              continue;
            case R.id.menu_thread_email:
            case R.id.menu_todoist_task:
              // Email and the task item share one rule: email must be possible and the post must
              // not be a draft.
              menuItem.setVisible(canEmail && !isDraft);
              continue;
            default:
              // Items not listed, such as mark active or mark done, keep the visibility they
              // already had.
              continue;
          }
        }
      } else {
        menuItem.setVisible(false);
      }
    }
  }
}
