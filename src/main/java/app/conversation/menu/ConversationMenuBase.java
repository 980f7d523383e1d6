package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.ui.bottomsheet.ReactionsBottomSheet;
import app.files.AppUtils;
import app.util2.ConversationAvatarPair;

import com.zallano.R;

import java.util.Locale;

/**
 * Shows the bottom sheet menu of a conversation with {@link #showBottomSheet},
 * choosing the private or group menu, and dispatches the menu actions to overridable methods.
 */
public class ConversationMenuBase {

    public final Fragment fragment;

    // Set from the arguments bundle, or by the menu before showing a dialog for a conversation.
    public long conversationId;

    public ConversationMenuBase(Fragment fragment, Bundle arguments) {
        this.fragment = fragment;

        // -1 is the "no conversation" value, kept when the arguments lack the key.
        this.conversationId = -1L;

        if (arguments != null && arguments.containsKey("extras.conversation_id")) {
            // Bundle.getLong also returns the -1 default when the stored value is not a long, so a
            // wrongly typed value fails too.
            conversationId = arguments.getLong("extras.conversation_id", -1L);
            // Enforce the valid-ness of the conversationId
            if (conversationId == -1L) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "argument for key %s - is invalid (%d)", "extras.conversation_id",
                        conversationId));
            }
        }
    }

    /**
     * Draws the menu, with the correct header information, and internal listeners for each menu-action.
     *
     * @param conversationId         The specific conversationId
     * @param lastMessageId          The id of the last message. Used for mark read / unread.
     * @param title                  The header title of the bottomsheet menu.
     * @param headerIcon             The header avatar in the bottomsheet.
     * @param headerAvatarPair       The header avatar pair in the bottomsheet.
     * @param headerSubTitle         The subtitle, shown when the conversation is muted
     * @param conversationIsArchived Whether the conversation is archived
     * @param conversationIsMuted    Whether the conversation is muted
     * @param conversationIsPrivate  Whether the conversation is private
     * @param conversationIsUnread   Whether the conversation is unread.
     */
    public final void showBottomSheet(long conversationId, long lastMessageId, CharSequence title,
                                      Avatar headerIcon, ConversationAvatarPair headerAvatarPair, CharSequence headerSubTitle,
                                      boolean conversationIsArchived, boolean conversationIsMuted, boolean conversationIsPrivate,
                                      boolean conversationIsUnread) {

        // The private and group menus come from different resources, so an item missing from one
        // is never prepared or dispatched there.
        ReactionsBottomSheet sheet = new ReactionsBottomSheet(fragment.requireActivity(), conversationIsPrivate ?
                R.menu.bottomsheet_conversation_list_private : R.menu.bottomsheet_conversation_list_group,
                AppUtils.singletonSet(R.id.menu_leave), null);
        sheet.menuView.setHeaderTitle(title);
        sheet.menuView.setIconTintingEnabled(true);
        sheet.sheet.setOverlayToolbar(fragment.getResources().getBoolean(R.bool.bottomsheet_overlay_toolbar));
        sheet.menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium);
        sheet.menuView.setHeaderAvatar(headerIcon);
        sheet.menuView.setHeaderAvatarPair(headerAvatarPair);
        if (conversationIsMuted) {
            sheet.menuView.setHeaderSubTitle(headerSubTitle);
        }
        // lastMessageId of -1 makes the menu unreadable, hiding both mark read and mark unread.
        // The private flag becomes isOwner, which hides leave.
        sheet.contentListener = new ConversationMenuVisibility(this,
                (lastMessageId != -1), conversationIsUnread, title, conversationIsMuted, conversationIsArchived, conversationIsPrivate);
        // Uses the conversationId parameter, not the field; the field changes only when a dialog
        // is shown.
        sheet.selectionListener = new ConversationMenuClickListener(this, conversationId, lastMessageId, title);
        sheet.show();
    }

    // Used in inherited classes to override default behavior
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    // Public overridable methods, for changing the default behavior.

    public void showDetails(long conversationId) {
        /* NOP */
    }

    public void markRead(long conversationId, long lastMessageId) {
        /* NOP */
    }

    public void markUnread(long conversationId, long lastMessageId) {
        throw new UnsupportedOperationException();
    }

    public void archive(long conversationId) {
        throw new UnsupportedOperationException();
    }

    public void unarchive(long conversationId) {
        throw new UnsupportedOperationException();
    }

    public void copyLink(long conversationId) {
        throw new UnsupportedOperationException();
    }

    public void sendEmail(long conversationId) {
        throw new UnsupportedOperationException();
    }

    public void createTodoistTask(long conversationId, String title) {
        throw new UnsupportedOperationException();
    }

    public void showUsers(long conversationId) {
        throw new UnsupportedOperationException();
    }

    public void unmute(long conversationId) {
        throw new UnsupportedOperationException();
    }

}
