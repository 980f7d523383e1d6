/*
 * Sets which conversation menu items are visible before the sheet is shown, from flags captured
 * when ConversationMenuBase.showBottomSheet builds it. Each item is first offered to the owner's
 * onMenuItemClick; true hides it outright, otherwise its id picks a rule from the flags, and ids
 * without a rule keep the visibility the menu resource gave them.
 */
package app.conversation.menu;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import app.ui.bottomsheet.MenuPreparer;

import com.zallano.R;

// Configures the initial visibility of each menu-item.
public final class ConversationMenuVisibility implements MenuPreparer {

    public final ConversationMenuBase owner;
    /**
     * lastMessageId != -1 as computed by showBottomSheet; false hides both mark read and mark
     * unread.
     */
    public final boolean isReadable;
    public final boolean isUnread;
    public final CharSequence title;
    public final boolean isMuted;
    public final boolean isArchived;
    /**
     * Receives conversationIsPrivate from showBottomSheet, so true means private, not ownership.
     */
    public final boolean isOwner;

    public ConversationMenuVisibility(ConversationMenuBase owner, boolean isReadable, boolean isUnread,
                                      CharSequence title, boolean isMuted, boolean isArchived, boolean isOwner) {
        this.owner = owner;
        this.isReadable = isReadable;
        this.isUnread = isUnread;
        this.title = title;
        this.isMuted = isMuted;
        this.isArchived = isArchived;
        this.isOwner = isOwner;
    }

    @Override
    public final void prepare(Menu menu) {
        // A Menu that is not a MenuBuilder makes this cast throw ClassCastException.
        MenuBuilder mb = (MenuBuilder) menu;
        int menuCount = mb.size();
        for (int index = 0; index < menuCount; index++) {
            MenuItem menuItem = mb.getItem(index);
            // With ConversationMenuActions as owner, details and mark read return true here and
            // are hidden whatever the flags say.
            if (owner.onMenuItemClick(menuItem)) {
                // Items the subclass excludes are hidden
                menuItem.setVisible(false);
            } else {
                switch (menuItem.getItemId()) {
                    case R.id.menu_mark_read:
                        // Example: readable and unread shows mark read and hides mark unread; read
                        // flips them; not readable hides both.
                        menuItem.setVisible((isReadable && isUnread));
                        break;
                    case R.id.menu_mark_unread:
                        menuItem.setVisible((isReadable && !isUnread));
                        break;
                    case R.id.menu_set_title:
                        // A null title hides set title.
                        menuItem.setVisible((title != null));
                        break;
                    case R.id.menu_leave:
                        // Hidden for private conversations
                        menuItem.setVisible(!isOwner);
                        break;
                    case R.id.menu_conversation_mute:
                        // Hide if conversation is already muted
                        menuItem.setVisible(!isMuted);
                        break;
                    case R.id.menu_conversation_unmute:
                        // Show if the conversation was muted
                        menuItem.setVisible(isMuted);
                        break;
                    case R.id.menu_unarchive:
                        // Show if the conversation was archived
                        menuItem.setVisible(isArchived);
                        break;
                    case R.id.menu_archive:
                        // Hide if conversation was already archived
                        menuItem.setVisible(!isArchived);
                        break;
                }
            }
        }
    }
}
