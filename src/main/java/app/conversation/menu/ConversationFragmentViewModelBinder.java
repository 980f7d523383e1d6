/*
 * Carries out conversation menu commands for a fragment, using the workspace id, current user id,
 * application and show-archived setting of a lazily created ConversationListViewModel. State
 * changes go to the application's SyncService, which is looked up through Twist.from on each call.
 * Links, email and the edit and user screens go through the clipboard or intents started from the
 * fragment, and feedback appears as snackbars. The constructor builds the view model lookup from
 * FragmentOwnerProvider, ViewModelStoreProvider and ViewModelFactoryProvider. archive and
 * unarchive call each other from their undo actions, so one snackbar's undo reverses the other's
 * change.
 */
package app.conversation.menu;

import app.model.SnackbarData;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.sync.SyncService;
import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.util2.TodoistHelper;
import app.util2.TwistUrls;
import app.util4.CommonUtils;
import app.viewmodel.ConversationListViewModel;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ConversationEditActivity;
import com.zallano.ui.activities.EmailLoopInActivity;
import com.zallano.ui.activities.UserManagementActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

public final class ConversationFragmentViewModelBinder extends ConversationMenuBase {


	/**
	 * Kotlin Lazy for the view model. Nothing is created in the constructor; the first
	 * getViewModel call resolves it, and later calls return the same instance.
	 */
	public final Lazy viewModelLazy;

	public ConversationFragmentViewModelBinder(Fragment fragment, Bundle savedInstanceState) {
		super(fragment, savedInstanceState);

		ViewModelStoreProvider viewModelStoreProvider;
		ViewModelFactoryProvider viewModelFactoryProvider;

		// One owner producer feeds both the store lookup and the factory lookup, so the view model
		// lives in this fragment's own store.
		FragmentOwnerProvider fragmentOwnerProvider = new FragmentOwnerProvider(fragment);
		viewModelStoreProvider = new ViewModelStoreProvider(fragmentOwnerProvider);
		viewModelFactoryProvider = new ViewModelFactoryProvider(fragmentOwnerProvider, fragment);

		viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(fragment, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ConversationListViewModel.class), viewModelStoreProvider, viewModelFactoryProvider);
	}

	@Override
	public void createTodoistTask(long conversationId, String todoTitle) {
		// requireContext throws IllegalStateException when the fragment is not attached, so this
		// command must run while it is.
		Context context = fragment.requireContext();
		ConversationListViewModel v = getViewModel();
		// The link is built from the conversation id and the view model's workspace id; copyLink
		// builds the same URL.
		String url = TwistUrls.buildMessageUrl(conversationId, v.getWorkspaceId());
		Intrinsics.checkNotNullExpressionValue(url, "getConversationUrl(\n    \u2026        workspaceId\n    )");
		TodoistHelper.shareTaskToTodoist(context, todoTitle, url);
	}

	@Override
	public void sendEmail(long conversationId) {
		ConversationListViewModel v = getViewModel();
		Fragment f = fragment;
		// Passes -1L for the two ids between the workspace id and the conversation id, plus the
		// string "CONVERSATION", to the email screen's intent factory.
		f.startActivity(EmailLoopInActivity.createIntent(v.getApplication(), v.getWorkspaceId(), -1L, -1L, conversationId, "CONVERSATION"));
	}

	@Override
	public void copyLink(long conversationId) {
		FragmentActivity activity = fragment.requireActivity();
		ConversationListViewModel v = getViewModel();
		String url = TwistUrls.buildMessageUrl(conversationId, v.getWorkspaceId());
		Intrinsics.checkNotNullExpressionValue(url, "getConversationUrl(\n    \u2026        workspaceId\n    )");
		CommonUtils.copyToClipboard(activity, url);
		// Confirms the copy with a long-duration message after the URL is on the clipboard.
		FeedbackHelper.showFragmentToastResWithDuration(fragment, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG);
	}

	@Override
	public void archive(final long conversationId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		// The archive request is sent before any feedback is built, so the snackbar only reports a
		// change that was already requested.
		manager.markConversationArchive(v.getWorkspaceId(), conversationId, true, 1);
		Context context = v.getApplication();
		SnackbarData snackbar;
		// No snackbar appears while the list shows archived conversations. Example: with
		// showArchived false, archive(7) shows the archived message with Undo; Undo calls
		// unarchive(7), which also sees showArchived false and shows nothing, so the chain stops
		// there.
		if (v.getShowArchived()) {
			snackbar = null;
		} else {
			String string = context.getString(R.string.conversation_snackbar_message_archived);
			Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026nackbar_message_archived)");
			Integer undoRes = R.string.conversation_snackbar_button_undo;
			snackbar = new SnackbarData(string, 0, undoRes, null, 8);
		}
		if (snackbar != null) {
			// A null action text id would be passed to the helper as 0.
			Integer actionRes = snackbar.actionTextId;
			// Undo re-applies the opposite archive state
			FeedbackHelper.showSnackbarWithAction(fragment, snackbar.text, snackbar.duration, actionRes == null ? 0 : actionRes.intValue(), view -> unarchive(conversationId));
		}
	}

	@Override
	public void markRead(final long conversationId, final long threadId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		// Marks the given thread of the conversation read, with the flag true.
		manager.markConversationRead(v.getWorkspaceId(), conversationId, threadId, true, 1);
	}

	@Override
	public void unarchive(final long conversationId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		manager.markConversationArchive(v.getWorkspaceId(), conversationId, false, 1);
		Context context = v.getApplication();
		SnackbarData snackbar;
		// Mirrors archive: the snackbar appears only while archived conversations are shown, and
		// its Undo calls archive, which in that state shows no snackbar of its own.
		if (!v.getShowArchived()) {
			snackbar = null;
		} else {
			String string = context.getString(R.string.conversation_snackbar_message_unarchived);
			Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026ckbar_message_unarchived)");
			Integer undoRes = R.string.conversation_snackbar_button_undo;
			snackbar = new SnackbarData(string, 0, undoRes, null, 8);
		}
		if (snackbar != null) {
			Integer actionRes = snackbar.actionTextId;
			FeedbackHelper.showSnackbarWithAction(fragment, snackbar.text, snackbar.duration, actionRes == null ? 0 : actionRes.intValue(), view -> archive(conversationId));
		}
	}

	@Override
	public void unmute(long conversationId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		manager.unmuteConversation(v.getWorkspaceId(), conversationId, 1);
	}

	@Override
	public void markUnread(long toUserId, long fromUserId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		// Forwards both user ids unchanged after the workspace id; no lookup is done here.
		manager.markConversationUnread(v.getWorkspaceId(), toUserId, fromUserId, 1);
	}

	@Override
	public void showDetails(long conversationId) {
		ConversationListViewModel v = getViewModel();
		Application application = v.getApplication();
		Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
		// Opens the edit screen for this conversation with the current user and workspace taken
		// from the view model.
		fragment.startActivity(ConversationEditActivity.createIntent(application, v.getCurrentUserId(), v.getWorkspaceId(), conversationId));
	}

	@Override
	public void showUsers(long conversationId) {
		ConversationListViewModel v = getViewModel();
		Application application = v.getApplication();
		Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
		// Opens user management for this conversation with the view model's current user and
		// workspace ids.
		fragment.startActivity(UserManagementActivity.Companion.createIntent(application, v.getCurrentUserId(), v.getWorkspaceId(), conversationId, null, 3));
	}

	public final ConversationListViewModel getViewModel() {
		// The first call makes the Lazy fetch or create the view model through the store and
		// factory providers. The cast holds because the Lazy was created for
		// ConversationListViewModel.
		return (ConversationListViewModel)viewModelLazy.getValue();
	}

	public void renameConversation(long conversationId, String text) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		// Sends the new name as given; empty text is not filtered here.
		manager.updateConversation(v.getWorkspaceId(), conversationId, text, 1);
	}

	public void removeFromInbox(long conversationId) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		long currentUserId = v.getCurrentUserId();
		// Only the current user is removed, wrapped in a one-element array because
		// removeConversationUsers takes a long array.
		long[] lst = { currentUserId };
		manager.removeConversationUsers(v.getWorkspaceId(), conversationId, lst, 1);
	}


	public void setConversationColor(long conversationId, int color) {
		ConversationListViewModel v = getViewModel();
		SyncService manager = Twist.from(v.getApplication()).syncService;
		Intrinsics.checkNotNullExpressionValue(manager, "manager");
		// Sends the color int unchanged; no range check is made here.
		manager.updateConversationColor(v.getWorkspaceId(), conversationId, color, 1);
	}
}
