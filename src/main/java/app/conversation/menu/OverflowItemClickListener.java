package app.conversation.menu;

import android.view.MenuItem;

import app.ui.bottomsheet.OnMenuItemSelectedListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the order of a selected overflow menu item, together with the post it targets, to the action menu.
 */
public final class OverflowItemClickListener implements OnMenuItemSelectedListener {

  public final PostActionMenu actionMenu;
  public final long workspaceId;
  public final long channelId;
  public final long postId;

  public OverflowItemClickListener(
      PostActionMenu actionMenu,
      long workspaceId,
      long channelId,
      long postId) {
    this.actionMenu = actionMenu;
    this.workspaceId = workspaceId;
    this.channelId = channelId;
    this.postId = postId;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Intrinsics.checkNotNullParameter(actionMenu, "this$0");
    // onItemSelected receives the item's order, not its id, so the action chosen depends on the
    // orders set in the menu resource.
    actionMenu.onItemSelected(workspaceId, channelId, postId, item.getOrder());
    // True marks the click as handled.
    return true;
  }
}
