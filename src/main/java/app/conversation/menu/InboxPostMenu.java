/*
 * Inbox variant of the post action menu: instead of calling sync services directly, each post
 * action becomes an InboxViewModel event. The view model is resolved lazily through the fragment,
 * but the constructor forces it at once to observe stateData for the fragment's lifecycle.
 * inboxFilter decides which of mark done and mark active onMenuItemClicked reports, and
 * bindMessageItem turns an adapter row into a showPostMenu call.
 */
package app.conversation.menu;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.List;

import androidx.lifecycle.ViewModelLazy;

import app.model.Channel;
import app.model.InboxSection;
import app.ui.adapters.FeedAdapter;
import app.ui.ChangeObserver;
import app.util2.FragmentDataLambda;
import app.util2.FragmentLambda;

import com.zallano.R;
import com.zallano.ui.fragments.InboxFragment;
import com.zallano.viewmodel.InboxViewModel;

public final class InboxPostMenu extends PostActionMenu<InboxFragment> {

    public final ViewModelLazy viewModelDelegate;

    /**
     * Starts null, and while null both mark done and mark active return true.
     */
    public InboxSection inboxFilter;

    /**
     * Creates the post action menu shown from the inbox.
     *
     * @param fragment  the fragment for view purposes of the menu (like starting dialogs)
     */
    public InboxPostMenu(InboxFragment fragment, long workspaceId, Bundle arguments) {
        super(fragment, workspaceId, arguments);

        this.viewModelDelegate = new ViewModelLazy<>(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(InboxViewModel.class),
                new FragmentLambda(fragment),
                new FragmentDataLambda(fragment)
        );

        // getViewModel resolves the lazy delegate already here, during construction, rather than
        // on the first event.
        getViewModel().stateData.observe(fragment, new ChangeObserver(this, 5));
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mark_done:
                if (inboxFilter != InboxSection.INBOX) {
                    return true;
                } else return false;

            case R.id.menu_mark_active:
                if (inboxFilter != InboxSection.DONE) {
                    return true;
                } else return false;

            case R.id.menu_pin_thread:
            case R.id.menu_unpin_thread:

            case R.id.menu_move_to_channel:

            case R.id.menu_set_post_title:

            case R.id.menu_thread_email:
                return true;
        }

        return false;
    }

    @Override
    public void deletePost(long workspaceId, long channelId, final long postId) {
        getViewModel().sendEvent(new InboxViewModel.RemoveEvent(channelId, postId));
    }

    @Override
    public void onMarkActiveRequested(long workspaceId, long channelId, final long postId) {
        getViewModel().sendEvent(new InboxViewModel.MarkActiveEvent(channelId, postId));
    }

    @Override
    public void onMarkDoneRequested(long workspaceId, long channelId, final long postId) {
        getViewModel().sendEvent(new InboxViewModel.MarkDoneEvent(channelId, postId));
    }

    @Override
    public void onItemSelected(long workspaceId, long channelId, long messageId, int prevNotif) {
        // Forwards prevNotif into MarkMutedEvent; onPostRestored sends the same event with null
        // instead.
        getViewModel().sendEvent(new InboxViewModel.MarkMutedEvent(channelId, messageId, prevNotif));
    }

    @Override
    public void onPostMoved(long workspaceId, long channelId, long messageId, long toChannelId) {
        // Sends MarkReadEvent with true; onPostSaveChanged sends the same event with false.
        getViewModel().sendEvent(new InboxViewModel.MarkReadEvent(channelId, messageId, toChannelId, true));
    }

    @Override
    public void onPinChanged(long workspaceId, long channelId, long messageId, boolean wasSaved) {
        // The event carries the negated flag, so a saved post is sent false.
        getViewModel().sendEvent(new InboxViewModel.MarkSavedEvent(channelId, messageId, !wasSaved));
    }

    @Override
    public void onPostRestored(long workspaceId, long channelId, long messageId) {
        getViewModel().sendEvent(new InboxViewModel.MarkMutedEvent(channelId, messageId, null));

    }

    @Override
    public void onPostSaveChanged(long workspaceId, long channelId, long messageId, long toChannelId) {
        getViewModel().sendEvent(new InboxViewModel.MarkReadEvent(channelId, messageId, toChannelId, false));
    }

    @Override
    public int getMenuResId(boolean postIsThread) {
        // Same menu whether or not the post is a thread.
        return R.menu.bottomsheet_inbox_post;
    }

    public final InboxViewModel getViewModel() {
        return (InboxViewModel) viewModelDelegate.getValue();
    }

    /**
     * The post menu of an inbox row (its long click), from the row's fields: a draft row (type 3) gets only the
     * delete item; the subtitle is the row's channel.
     */
    public final void bindMessageItem(FeedAdapter.AdapterItem item, List<? extends Channel> channels, boolean isRead) {
        // type 3 marks a draft; isDraft fills two flag positions of showPostMenu and true fills
        // two more.
        boolean isDraft = item.type == 3;
        showPostMenu(item.workspaceId, item.channelId, item.postId, item.lastObjectIndex, item.postTitle,
                item.channelName, item.permissions, isDraft, true, isDraft, item.closed, item.muted, item.pinned,
                item.saved, isRead, true, item.followed, channels);
    }
}
