/*
 * Sets the visibility of a message's menu items from the flags captured at construction. The
 * editable flag gates every handled item, and attachment presence, ownership and allowDownload
 * narrow individual ones. Item ids the switch does not handle keep the visibility they already
 * have.
 */
package app.conversation.menu;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import app.model.Attachment;
import app.ui.bottomsheet.MenuPreparer;

import com.zallano.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Changes the visibility of the menu items.
 */
public final class MenuVisibilityUpdater implements MenuPreparer {

  public final MessageMenuController fragment;
  public final long channelId;
  public final Attachment attachment;
  public final boolean allowDownload;
  public final boolean editable;

  public MenuVisibilityUpdater(
      MessageMenuController fragment,
      long channelId,
      Attachment attachment,
      boolean allowDownload,
      boolean editable) {
    this.fragment = fragment;
    this.channelId = channelId;
    this.attachment = attachment;
    this.allowDownload = allowDownload;
    this.editable = editable;
  }

  @Override
  public final void prepare(Menu menu) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullExpressionValue(menu, "menu");
    // True only when attachment is non-null and has a non-null attachmentId, so a null attachment
    // counts as no attachment.
    boolean hasAttachment = (attachment == null ? null : attachment.attachmentId) != null;
    // Edit, delete and attachment removal are offered only for the current user's own messages
    // (channelId is the message's creator).
    boolean isSameChannel = channelId == fragment.currentUserId;

    int idx = -1;
    // The menu must be a MenuBuilder, since it is cast to get its size and its items.
    int size = ((MenuBuilder)menu).size();
    while (++idx < size) {
      MenuItem item = ((MenuBuilder) menu).getItem(idx);
      // Example: editable, an attachment with an id, a message by another user and allowDownload
      // false hide remove-attachment, edit, delete and download, while get-attachment-link,
      // get-link, mark-unread and the task item stay visible.
      switch (item.getItemId()) {
        case R.id.menu_remove_attachment:
          item.setVisible(editable && hasAttachment && isSameChannel);
          break;

        case R.id.menu_edit:
        case R.id.menu_delete:
          item.setVisible(editable && isSameChannel);
          break;

        case R.id.menu_download_attachment:
          item.setVisible(editable && hasAttachment && allowDownload);
          break;

        case R.id.menu_get_attachment_link:
          item.setVisible(editable && hasAttachment);
          break;

        case R.id.menu_get_link:
        case R.id.menu_mark_unread:
        case R.id.menu_todoist_task:
          item.setVisible(editable);
          break;
      }
    }
  }
}
