/*
 * Base for a post's overflow menu: showPostMenu builds a bottom sheet through showBottomSheet,
 * with ThreadMenuVisibility deciding which items appear, and subclasses supply the menu resource,
 * the item filter and the action hooks. Delete, move and title updates that go through a dialog
 * keep their post in deleteTarget, moveTarget or updateTitleTarget until the dialog answers, and
 * confirmMove, onDeleteDialogResult and onTitleEntered consume that target and clear it. saveState
 * writes any pending targets to a Bundle and the constructor reads them back, so a pending action
 * survives re-creation of the fragment.
 */
package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.SelectChannelDialog;
import app.files.AppUtils;
import app.model.Channel;
import app.permission.PermissionRules;
import app.permission.rule.Operation;
import app.ui.base2.ToolbarFragment;
import app.ui.bottomsheet.MenuPreparer;
import app.ui.bottomsheet.OnMenuItemSelectedListener;
import app.ui.bottomsheet.ReactionsBottomSheet;
import text.ConcatHelper;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

// handles the actions the user does on the overflow menu of a Post
public abstract class PostActionMenu
    <T extends ToolbarFragment
    & ConfirmationDialog.ConfirmationListener
    & SelectChannelDialog.SelectChannelDialogListener
    & EditTextDialog.OnTextSubmitListener> {

  /**
   * Each pending target is stored as three long extras under its own group of keys, and saveState
   * and the constructor must use the same strings.
   */
  private static final String EXTRA_WORKSPACE_ID_FOR_DELETE = "extras.workspace_id_for_delete";
  private static final String EXTRA_CHANNEL_ID_FOR_DELETE = "extras.channel_id_for_delete";
  private static final String EXTRA_POST_ID_FOR_DELETE = "extras.post_id_for_delete";
  private static final String EXTRA_WORKSPACE_ID_FOR_MOVING = "extras.workspace_id_for_moving";
  private static final String EXTRA_CHANNEL_ID_FOR_MOVING = "extras.channel_id_for_moving";
  private static final String EXTRA_POST_ID_FOR_MOVING = "extras.post_id_for_moving";
  private static final String EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE = "extras.workspace_id_for_update_title";
  private static final String EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE = "extras.channel_id_for_update_title";
  private static final String EXTRA_POST_ID_FOR_UPDATE_TITLE = "extras.post_id_for_update_title";

  // the fragment the menus and dialogs are shown from
  public final T fragment;

  // the target of a delete/move/updateTitle action
  public ActionTarget deleteTarget;
  public ActionTarget moveTarget;
  public ActionTarget updateTitleTarget;

  /**
   * A null state leaves all three targets null. A target group is restored only when all three of
   * its keys are present, so a group with a missing key is skipped, and a value of -1 under a
   * present key throws IllegalArgumentException.
   */
  public PostActionMenu(T fragment, long uniqueId, Bundle state) {
    this.fragment = fragment;

    if (state != null) {
      long workspaceId;
      long channelId;
      long postId;
      if (state.containsKey(EXTRA_WORKSPACE_ID_FOR_DELETE)
          && state.containsKey(EXTRA_CHANNEL_ID_FOR_DELETE)
          && state.containsKey(EXTRA_POST_ID_FOR_DELETE)) {
        // -1 is the getLong default and is also rejected when it was stored, so an id of -1 cannot
        // round-trip through saved state.
        workspaceId = state.getLong(EXTRA_WORKSPACE_ID_FOR_DELETE, -1);
        if (workspaceId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_WORKSPACE_ID_FOR_DELETE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          // Reached only if a message part is null; the exception type is the same and only its
          // text differs.
          throw new IllegalArgumentException("is invalid (-1)");
        }

        channelId = state.getLong(EXTRA_CHANNEL_ID_FOR_DELETE, -1);
        if (channelId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_CHANNEL_ID_FOR_DELETE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        postId = state.getLong(EXTRA_POST_ID_FOR_DELETE, -1);
        if (postId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_POST_ID_FOR_DELETE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        deleteTarget = new ActionTarget(workspaceId, channelId, postId);
      }

      // The move and title groups are checked independently of the delete group, so any
      // combination of the three targets can be restored.
      if (state.containsKey(EXTRA_WORKSPACE_ID_FOR_MOVING)
          && state.containsKey(EXTRA_CHANNEL_ID_FOR_MOVING)
          && state.containsKey(EXTRA_POST_ID_FOR_MOVING)) {
        workspaceId = state.getLong(EXTRA_WORKSPACE_ID_FOR_MOVING, -1);
        if (workspaceId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_WORKSPACE_ID_FOR_MOVING);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        channelId = state.getLong(EXTRA_CHANNEL_ID_FOR_MOVING, -1);
        if (channelId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_CHANNEL_ID_FOR_MOVING);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        postId = state.getLong(EXTRA_POST_ID_FOR_MOVING, -1);
        if (postId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_POST_ID_FOR_MOVING);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        moveTarget = new ActionTarget(workspaceId, channelId, postId);
      }

      if (state.containsKey(EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE)
          && state.containsKey(EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE)
          && state.containsKey(EXTRA_POST_ID_FOR_UPDATE_TITLE)) {
        workspaceId = state.getLong(EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE, -1);
        if (workspaceId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        channelId = state.getLong(EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE, -1);
        if (channelId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        postId = state.getLong(EXTRA_POST_ID_FOR_UPDATE_TITLE, -1);
        if (postId == -1) {
          String prefix = Intrinsics.stringPlus("argument for key ", EXTRA_POST_ID_FOR_UPDATE_TITLE);
          if (prefix != null) {
            String message = ConcatHelper.concat(prefix,
                " - ", "is invalid (-1)");
            if (message != null) {
              throw new IllegalArgumentException(message);
            }
          }

          throw new IllegalArgumentException("is invalid (-1)");
        }

        updateTitleTarget = new ActionTarget(workspaceId, channelId, postId);
      }
    }
  }

  // bits of defaultsMask select the default of showIcons (0x10) and of prepareVisibility (0x20)
  public static void showBottomSheet(
      PostActionMenu actionMenu,
      int menuRes,
      Set<Integer> alertItemIds,
      CharSequence headerTitle,
      CharSequence headerSubTitle,
      boolean showIcons,
      MenuPreparer prepareVisibility,
      OnMenuItemSelectedListener selectedListener,
      int defaultsMask,
      Object unused) {
    // Example: showPostMenu passes 16, which is 0x10, so icons are forced on even though it passes
    // showIcons false. The 0x20 bit is clear in that call, so its ThreadMenuVisibility is kept;
    // with 0x20 set, the sheet's content listener would be null.
    if ((defaultsMask & 0x10) != 0) {
      showIcons = true;
    }
    MenuPreparer preparer = (defaultsMask & 0x20) != 0 ? null : prepareVisibility;

    FragmentActivity activity = actionMenu.fragment.requireActivity();
    ReactionsBottomSheet sheet =
        new ReactionsBottomSheet(activity, menuRes, alertItemIds, null);
    sheet.menuView.setHeaderTitle(headerTitle);
    sheet.menuView.setHeaderSubTitle(headerSubTitle);
    // Icon display and icon tinting both follow the resolved showIcons.
    sheet.menuView.setIconEnabled(showIcons);
    sheet.menuView.setIconTintingEnabled(showIcons);
    // Whether the sheet overlays the toolbar comes from a resource boolean, so it can differ by
    // configuration.
    sheet.sheet.setOverlayToolbar(
        actionMenu.fragment.getResources().getBoolean(R.bool.bottomsheet_overlay_toolbar));
    sheet.menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium);
    // Item selection goes to selectedListener and menu preparation goes to preparer, which may be
    // null.
    sheet.selectionListener = selectedListener;
    sheet.contentListener = preparer;
    sheet.show();
  }

  /**
   * onMoveConfirmed takes workspace, source channel, post, then destination channel. The target is
   * cleared even when none was set, so a repeated call does nothing.
   */
  public final void confirmMove(long toChannelId) {
    ActionTarget target = this.moveTarget;
    if (target != null) {
      onMoveConfirmed(target.workspaceId, target.channelId, target.postId, toChannelId);
    }

    this.moveTarget = null;
  }

  /**
   * Only request codes 1 and 15, the two that onDeleteDialogResult answers, drop the pending
   * delete; any other code leaves deleteTarget as it is.
   */
  public final void cancelDelete(int requestCode) {
    if (requestCode == 1
        || requestCode == 15) {
      this.deleteTarget = null;
    }
  }


  /**
   * Request code 1 deletes the pending post through deletePost, and code 15 reports it to
   * onDeleteDialogNegative. Both clear deleteTarget afterwards, even when it was already null, and
   * any other code changes nothing.
   */
  public final void onDeleteDialogResult(int requestCode) {
    if (requestCode != 1) {
      if (requestCode == 15) {
        ActionTarget target = this.deleteTarget;
        if (target != null) {
          onDeleteDialogNegative(target.workspaceId, target.channelId, target.postId);
        }

        this.deleteTarget = null;
      }
    } else {
      ActionTarget target = this.deleteTarget;
      if (target != null) {
        deletePost(target.workspaceId, target.channelId, target.postId);
      }

      this.deleteTarget = null;
    }
  }

  /**
   * A null target writes nothing, so on restore the constructor finds no complete key group for it
   * and leaves it null.
   */
  public final void saveState(Bundle outState) {
    ActionTarget target = this.deleteTarget;
    if (target != null) {
      outState.putLong(EXTRA_WORKSPACE_ID_FOR_DELETE, target.workspaceId);
      outState.putLong(EXTRA_CHANNEL_ID_FOR_DELETE, target.channelId);
      outState.putLong(EXTRA_POST_ID_FOR_DELETE, target.postId);
    }

    target = this.moveTarget;
    if (target != null) {
      outState.putLong(EXTRA_WORKSPACE_ID_FOR_MOVING, target.workspaceId);
      outState.putLong(EXTRA_CHANNEL_ID_FOR_MOVING, target.channelId);
      outState.putLong(EXTRA_POST_ID_FOR_MOVING, target.postId);
    }

    target = this.updateTitleTarget;
    if (target != null) {
      // These literals equal the EXTRA_*_FOR_UPDATE_TITLE constants that the constructor reads and
      // must stay identical to them.
      outState.putLong("extras.workspace_id_for_update_title", target.workspaceId);
      outState.putLong("extras.channel_id_for_update_title", target.channelId);
      outState.putLong("extras.post_id_for_update_title", target.postId);
    }
  }

  /**
   * Only request code 2 is handled: the pending title target, if any, receives the text through
   * onTitleUpdated and is then cleared, while other codes keep it.
   */
  public final void onTitleEntered(int requestCode, String text) {
    if (requestCode == 2) {
      ActionTarget target = this.updateTitleTarget;
      if (target != null) {
        onTitleUpdated(target.workspaceId, target.channelId, target.postId, text);
      }

      this.updateTitleTarget = null;
    }
  }

  // shows the overflow menu of a post
  public final void showPostMenu(
      long workspaceId,
      long channelId,
      long postId,
      long inboxId,
      CharSequence title,
      CharSequence postTitle,
      PermissionRules<Operation> actions,
      boolean isDraft,
      boolean canEmail,
      boolean isRoot,
      boolean isClosed,
      boolean isMuted,
      boolean isPinned,
      boolean isSaved,
      boolean isRead,
      boolean isUnfurled,
      boolean isFollowed,
      List<? extends Channel> channels) {

    // The menu resource comes from the subclass and may differ for root posts.
    int resId = getMenuResId(isRoot);
    // Delete is the only item shown as an alert.
    Set<Integer> alertItemIds = AppUtils.singletonSet(R.id.menu_delete);
    // A root post's subtitle is the post_draft string and postTitle is ignored. Otherwise
    // postTitle is required, and a null one throws IllegalArgumentException before any sheet is
    // shown.
    CharSequence subTitle;
    if (isRoot) {
      subTitle = fragment.getString(R.string.post_draft);
    } else {
      if (postTitle == null) {
        throw new IllegalArgumentException("Required value was null.");
      }
      subTitle = postTitle;
    }
    // Arguments map by position: isRoot becomes ThreadMenuVisibility's isReadOnly and isUnfurled
    // becomes its isFiltered, so a post with isUnfurled false gets every menu item hidden. The 16
    // is the defaults mask described at showBottomSheet.
    showBottomSheet(this, resId, alertItemIds, title, subTitle, false,
        new ThreadMenuVisibility(this,
            actions,
            isDraft,
            canEmail,
            isRoot,
            isClosed,
            isMuted,
            isPinned,
            isSaved,
            isRead,
            isUnfurled,
            isFollowed),
        new MessageMenuItemListener(this,
            workspaceId,
            channelId,
            postId,
            inboxId,
            channels,
            title,
            isRoot,
            isPinned,
            isSaved), 16, null);
  }


  /**
   * showPostMenu calls this to pick the menu. ThreadMenuVisibility calls onMenuItemClicked for
   * each item, and a true result hides that item.
   */
  public abstract int getMenuResId(boolean isRoot);

  public abstract boolean onMenuItemClicked(MenuItem item);

  /**
   * The non-abstract hooks are empty by default, so subclasses override only the ones they act on.
   */
  public void onDeleteDialogNegative(long workspaceId, long channelId, long postId) {
  }

  /**
   * Called from onDeleteDialogResult for request code 1 with the pending delete target.
   */
  public abstract void deletePost(long workspaceId, long channelId, long postId);

  public void onMarkActiveRequested(long workspaceId, long channelId, long postId) {
  }

  public void onMarkActive(long workspaceId, long channelId, long postId) {
  }

  public void onMarkDoneRequested(long workspaceId, long channelId, long postId) {
  }

  public void onMarkDone(long workspaceId, long channelId, long postId) {
  }

  /**
   * Called from confirmMove with the pending move target and the chosen destination channel.
   */
  public void onMoveConfirmed(
      long workspaceId,
      long channelId,
      long postId,
      long toChannelId) {
  }

  /**
   * Called from onTitleEntered with the pending title target and the entered text.
   */
  public void onTitleUpdated(
      long workspaceId,
      long channelId,
      long postId,
      String title) {
  }

  /**
   * OverflowItemClickListener passes the selected item's order, not its id, as menuId.
   */
  public abstract void onItemSelected(long workspaceId, long channelId, long postId, int menuId);

  public abstract void onPinChanged(long workspaceId, long channelId, long postId, boolean isPinned);

  public abstract void onPostSaveChanged(
      long workspaceId,
      long channelId,
      long postId,
      long inboxId);

  public abstract void onPostMoved(
      long workspaceId,
      long channelId,
      long postId,
      long toChannelId);

  public abstract void onPostRestored(long workspaceId, long channelId, long postId);

  public void onReadStateChanged(long workspaceId, long channelId, long postId, boolean isRead) {
  }

  /**
   * Immutable ids of the post an action applies to. It behaves as a value type: two targets are
   * equal when all three ids match.
   */
  public static final class ActionTarget {
    public final long workspaceId;
    public final long channelId;
    public final long postId;

    public ActionTarget(long workspaceId, long channelId, long postId) {
      this.workspaceId = workspaceId;
      this.channelId = channelId;
      this.postId = postId;
    }

    @Override
    public boolean equals(Object other) {
      // The ids are compared in order, workspace then channel then post, and the method returns at
      // the first mismatch.
      if (this == other) {
        return true;
      } else if (!(other instanceof ActionTarget)) {
        return false;
      } else {
        ActionTarget that = (ActionTarget)other;
        if (this.workspaceId != that.workspaceId) {
          return false;
        } else if (this.channelId != that.channelId) {
          return false;
        } else {
          return this.postId == that.postId;
        }
      }
    }

    @Override
    public int hashCode() {
      long value = this.workspaceId;
      // Each long is folded to an int the way Long.hashCode does it, then the three are combined
      // with 31 as the multiplier. Example: ids 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
      int workspaceHash = (int)(value ^ value >>> 32);
      value = this.channelId;
      int channelHash = (int)(value ^ value >>> 32);
      value = this.postId;
      return (workspaceHash * 31 + channelHash) * 31 + (int)(value ^ value >>> 32);
    }

    @Override
    public String toString() {
      // Produces text such as ActionTarget(workspaceId=1, channelId=2, postId=3).
      StringBuilder sb = new StringBuilder();
      sb.append("ActionTarget(workspaceId=");
      sb.append(this.workspaceId);
      sb.append(", channelId=");
      sb.append(this.channelId);
      sb.append(", postId=");
      sb.append(this.postId);
      sb.append(')');
      return sb.toString();
    }
  }
}
