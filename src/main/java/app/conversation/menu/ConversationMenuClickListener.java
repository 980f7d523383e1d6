/*
 * Built by ConversationMenuBase.showBottomSheet with the ids and title of one conversation, it
 * maps each tapped item id to the owner's matching action. Set title and leave first copy this
 * conversationId onto the shared owner field before opening their dialog, and mute hands the id to
 * MuteDialog through its arguments bundle instead. Unknown ids yield false, and every listed id
 * yields true.
 */
package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import app.ui.bottomsheet.OnMenuItemSelectedListener;
import app.dialogs.MuteDialog;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;

/**
 * Dispatches the selected menu item to the matching action of {@link ConversationMenuBase},
 * and shows the dialogs for muting, leaving and editing the title.
 */
public final class ConversationMenuClickListener implements OnMenuItemSelectedListener {

    /**
     * Actions are virtual, so a subclass such as ConversationMenuActions decides what each does;
     * base defaults either do nothing or throw UnsupportedOperationException.
     */
    public final ConversationMenuBase owner;
    public final long conversationId;
    /**
     * Forwarded to markRead and markUnread; -1 means no last message, which also hides both read
     * items.
     */
    public final long lastMessageId;
    public final CharSequence title;

    public ConversationMenuClickListener(ConversationMenuBase owner, long conversationId, long lastMessageId,
                                         CharSequence title) {
        this.owner = owner;
        this.conversationId = conversationId;
        this.lastMessageId = lastMessageId;
        this.title = title;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Starts true so each matched case only needs break.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_details:
                owner.showDetails(conversationId);
                break;
            case R.id.menu_mark_read:
                owner.markRead(conversationId, lastMessageId);
                break;
            case R.id.menu_get_link:
                owner.copyLink(conversationId);
                break;
            case R.id.menu_todoist_task:
                // String.valueOf turns a null title into the text "null" rather than failing.
                owner.createTodoistTask(conversationId, String.valueOf(title));
                break;
            case R.id.menu_get_email:
                owner.sendEmail(conversationId);
                break;
            case R.id.menu_archive:
                owner.archive(conversationId);
                break;
            case R.id.menu_unarchive:
                owner.unarchive(conversationId);
                break;
            case R.id.menu_mark_unread:
                owner.markUnread(conversationId, lastMessageId);
                break;
            case R.id.menu_set_title: {
                owner.conversationId = conversationId; // Needed when editing the title
                EditTextDialog.show(owner.fragment.getChildFragmentManager(), 1,
                        String.valueOf(title),
                        owner.fragment.getString(R.string.dialog_title_edit_conversation_title),
                        null,
                        owner.fragment.getString(R.string.dialog_helper_edit_conversation_title),
                        owner.fragment.getString(R.string.dialog_hint_edit_conversation_title), null);
                break;
            }
            case R.id.menu_leave: {
                owner.conversationId = conversationId; // Needed when leaving the thread
                ConfirmationDialog.newInstance(28).show(owner.fragment.getChildFragmentManager(), null);
                break;
            }
            case R.id.menu_conversation_mute: {
                MuteDialog muteDialog = new MuteDialog();
                Bundle bundle = new Bundle();
                // Same key ConversationMenuBase reads from its arguments bundle, where a value of
                // -1 is rejected.
                bundle.putLong("extras.conversation_id", conversationId);
                muteDialog.setArguments(bundle);
                muteDialog.show(owner.fragment.getChildFragmentManager(), null);
                break;
            }
            case R.id.menu_conversation_unmute: {
                // Unmute runs directly with no dialog, unlike mute.
                owner.unmute(conversationId);
                break;
            }
            case R.id.menu_conversation_users: {
                owner.showUsers(conversationId);
                break;
            }
            default:
                handled = false;
                break;
        }

        return handled;
    }

}
