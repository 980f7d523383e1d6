package app.conversation.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.ui.base2.ToolbarFragment;
import app.api.callbacks.ResponseHandler;
import app.util4.CommonUtils;
import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import app.util2.TodoistHelper;
import app.util2.TwistUrls;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;

import com.zallano.R;
import com.zallano.ui.activities.EmailLoopInActivity;
import com.zallano.ui.activities.UserManagementActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ConversationMenuActions extends ConversationMenuBase {

    /**
     * Same object as the base class's fragment field, kept with its ToolbarFragment type so helper
     * is reachable.
     */
    public final ToolbarFragment conversationFragment;
    public final long ownerId;
    public final long workspaceId;

    public ConversationMenuActions(ToolbarFragment fragment, long ownerId, long workspaceId, Bundle arguments) {
        super(fragment, arguments);
        conversationFragment = fragment;
        this.ownerId = ownerId;
        this.workspaceId = workspaceId;
    }

    /**
     * Returns true for details and mark read; ConversationMenuVisibility.prepare treats true as
     * hide, so these two items never show in this menu, and every other id falls through to false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_details:
            case R.id.menu_mark_read:
                return true;
        }

        return false;
    }

    @Override
    public void createTodoistTask(long conversationId, String title) {
        // Task text is the title; the link is the message URL built from the conversation and
        // workspace ids.
        TodoistHelper.shareTaskToTodoist(conversationFragment.requireContext(), title,
                TwistUrls.buildMessageUrl(conversationId, workspaceId));
    }

    @Override
    public void sendEmail(long conversationId) {
        Intent intent = EmailLoopInActivity.IntentFactory.createIntent(
                conversationFragment.requireContext(),
                workspaceId, -1L,
                -1L, conversationId, "CONVERSATION");
        conversationFragment.startActivity(intent);
    }

    @Override
    public void copyLink(long conversationId) {
        CommonUtils.copyToClipboard(conversationFragment.requireActivity(),
                TwistUrls.buildMessageUrl(conversationId, workspaceId));

        FeedbackHelper.showFragmentToastResWithDuration(conversationFragment, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG);
    }

    @Override
    public void archive(long conversationId) {
        // The archive is queued before finish, so the callback is already with the helper when the
        // activity closes.
        conversationFragment.helper.execute(new ConversationStateCallback(this, conversationId));
        conversationFragment.requireActivity().finish();
    }

    @Override
    public void unarchive(final long conversationId) {
        conversationFragment.helper.execute(new ResponseHandler() {
            @Override
            public final void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
                applyChange(syncService);
            }
            private void applyChange(SyncService syncService) {
                // Passing false clears the archive flag; the undo button below re-archives with
                // ConversationStateCallback.
                syncService.markConversationArchive(workspaceId, conversationId, false, 1);
            }
        });

        // Offers to undo the unarchive
        FeedbackHelper.showFragmentMessageWithAction(
                conversationFragment,
                conversationFragment.getResources().getText(R.string.conversation_snackbar_message_unarchived),
                0,
                R.string.conversation_snackbar_button_undo,
                new ActionDismissClickListener(this, conversationId));
    }

    @Override
    public void unmute(long conversationId) {
        // Queued without finishing the activity, unlike archive.
        conversationFragment.helper.execute(new ResponseHandler() {
            @Override
            public final void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
                applyChange(syncService);
            }
            private void applyChange(SyncService syncService) {
                syncService.unmuteConversation(workspaceId, conversationId, 1);
            }
        });
    }

    // Called with the post id when marking unread; must be set before markUnread is used.
    public Function1<? super Long, Unit> onMarkUnreadListener;

    /**
     * Notifies the listener with the post id first, then queues the unread change and finishes the
     * activity; with no listener it throws before queueing anything.
     */
    @Override
    public void markUnread(final long conversationId, final long postId) {
        // The listener is a required, late-initialized property
        if (onMarkUnreadListener == null) {
            // Throws UninitializedPropertyAccessException naming the property, so the throw null
            // below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("onMarkUnreadListener");
            throw null;
        }
        onMarkUnreadListener.invoke(postId);
        conversationFragment.helper.execute(new ResponseHandler() {
            @Override
            public final void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
                applyChange(syncService);
            }

            private void applyChange(SyncService syncService) {
                // postId here is the lastMessageId the click listener passed in.
                syncService.markConversationAsUnread(workspaceId, conversationId, postId, 1);
            }
        });

        conversationFragment.requireActivity().finish();
    }

    @Override
    public void showUsers(long conversationId) {
        // Opens user management for this conversation with ownerId, workspaceId, conversationId
        // and the fixed values null and 3.
        conversationFragment.startActivity(UserManagementActivity.UserManagementIntentBuilder.createIntent(
                conversationFragment.requireContext(),
                ownerId,
                workspaceId,
                conversationId,
                null,
                3));
    }

    /**
     * Queues a rename to title; the menu click listener does not call this, it only stores
     * conversationId and opens the edit dialog.
     */
    public void setTitle(final long conversationId, final String title) {
        conversationFragment.helper.execute(new ResponseHandler() {
            @Override
            public final void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
                applyChange(syncService);
            }

            private void applyChange(SyncService syncService) {
                syncService.updateConversation(workspaceId, conversationId, title, 1);
            }
        });
    }

    /**
     * Queues removal of ownerId, as a one-element array, from the conversation's users.
     */
    public void removeUser(final long conversationId) {
        conversationFragment.helper.execute(new ResponseHandler() {
            @Override
            public final void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
                applyChange(syncService);
            }

            private void applyChange(SyncService syncService) {
                syncService.removeConversationUsers(workspaceId, conversationId, new long[] { ownerId }, 1);
            }
        });
    }
}
