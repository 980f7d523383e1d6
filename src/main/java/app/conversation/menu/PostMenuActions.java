/*
 * Post menu for a host fragment that is a ToolbarFragment and also listens for confirmations,
 * channel selection and text submission. onMenuItemClicked accepts a fixed set of item ids, and
 * accepts the pin items only when the host is a SavedFragment. getMenuResId chooses between the
 * draft and post bottom-sheet menus. Each remaining callback builds one action object from its ids
 * and hands it to host.helper.enqueue; when handled, that action makes a single SyncService call,
 * named in the comments below.
 */
package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import app.dialogs.SelectChannelDialog;
import app.ui.base2.ToolbarFragment;

import com.zallano.R;
import com.zallano.ui.fragments.SavedFragment;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;

public class PostMenuActions<T extends ToolbarFragment & ConfirmationDialog.ConfirmationListener & SelectChannelDialog.SelectChannelDialogListener & EditTextDialog.OnTextSubmitListener> extends PostActionMenu<T> {
    /**
     * Kept with the full type T so callbacks can reach helper and onMenuItemClicked can test the
     * host's class.
     */
    public final T host;

    public PostMenuActions(T toolbarFragment, long threadId, Bundle arguments) {
        super(toolbarFragment, threadId, arguments);

        host = toolbarFragment;
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mark_active:
            case R.id.menu_set_post_title:
            case R.id.menu_mark_done:
                return true;

            case R.id.menu_pin_thread:
                // Accepted only when the host is a SavedFragment; on any other host the pin and
                // unpin items return false.
                return ((Object) host) instanceof SavedFragment;
            case R.id.menu_unpin_thread:
                return ((Object) host) instanceof SavedFragment;

            case R.id.menu_thread_email:
                return true;
        }
        return false;
    }

    @Override
    public int getMenuResId(boolean draft) {
        // A draft gets the draft menu; anything else gets the post menu.
        return draft ? R.menu.bottomsheet_post_list_draft : R.menu.bottomsheet_post_list_post;
    }

    @Override
    public void onDeleteDialogNegative(long workspaceId, long conversationId, long threadId) {
        // Enqueues a RemovePostDraftAction, which submits a DraftDeleteTask for the post.
        host.helper.enqueue(new RemovePostDraftAction(workspaceId, conversationId, threadId));
    }

    @Override
    public void deletePost(long workspaceId, long conversationId, long threadId) {
        // Enqueues a MarkPostReadAction, whose handler calls SyncService.removePost.
        host.helper.enqueue(new MarkPostReadAction(workspaceId, conversationId, threadId));
    }

    @Override
    public void onItemSelected(long workspaceId, long conversationId, long threadId, int deleteRange) {
        // deleteRange goes through MarkPostUnreadAction to SyncService.mutePost unchanged.
        host.helper.enqueue(new MarkPostUnreadAction(workspaceId, conversationId, threadId, deleteRange));
    }

    @Override
    public void onReadStateChanged(long workspaceId, long conversationId, long threadId, boolean newReadState) {
        // PinPostAction inverts this value: true leads to an unpin request and false to a pin
        // request.
        host.helper.enqueue(new PinPostAction(newReadState, workspaceId, conversationId, threadId));
    }

    @Override
    public void onPostMoved(long workspaceId, long conversationId, long threadId, long targetChannelId) {
        // ArchivePostAction calls markPostRead with the target channel and a true flag.
        host.helper.enqueue(new ArchivePostAction(workspaceId, conversationId, threadId, targetChannelId));
    }

    @Override
    public void onPinChanged(long workspaceId, long conversationId, long threadId, boolean newPinState) {
        // true enqueues SubscribePostAction, which calls markPostUnsaved; false enqueues
        // UnsubscribePostAction, which calls markPostSaved.
        if (newPinState) {
            host.helper.enqueue(new SubscribePostAction(workspaceId, conversationId, threadId));
        }
        else {
            host.helper.enqueue(new UnsubscribePostAction(workspaceId, conversationId, threadId));
        }
    }

    @Override
    public void onPostRestored(long workspaceId, long conversationId, long threadId) {
        // DeletePostAction calls SyncService.unmutePost.
        host.helper.enqueue(new DeletePostAction(workspaceId, conversationId, threadId));
    }

    @Override
    public void onPostSaveChanged(long workspaceId, long conversationId, long threadId, long targetChannelId) {
        // RestorePostAction calls markPostUnread with the target channel.
        host.helper.enqueue(new RestorePostAction(workspaceId, conversationId, threadId, targetChannelId));
    }

    @Override
    public void onMoveConfirmed(long workspaceId, long conversationId, long threadId, long targetChannelId) {
        // MovePostAction calls movePostToChannel with the target channel.
        host.helper.enqueue(new MovePostAction(workspaceId, conversationId, threadId, targetChannelId));
    }

    @Override
    public void onTitleUpdated(long workspaceId, long conversationId, long threadId, String title) {
        // RenamePostAction passes the title unchanged to updatePostTitle.
        host.helper.enqueue(new RenamePostAction(workspaceId, conversationId, threadId, title));
    }
}
