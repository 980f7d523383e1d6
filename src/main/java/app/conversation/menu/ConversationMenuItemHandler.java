package app.conversation.menu;

import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.BaseAttachment;
import app.model.Attachment;
import app.util2.TodoistHelper;
import app.util2.TwistUrls;
import app.util4.CommonUtils;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.viewmodel.ConversationDetailViewModel;

import app.dialogs.EditContentDialog;
import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.ui.bottomsheet.OnMenuItemSelectedListener;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ConversationMenuItemHandler implements OnMenuItemSelectedListener {
	/**
	 * Shared controller; this handler reads its fragment, listeners and current user id and writes
	 * its pending-action fields.
	 */
	public final MessageMenuController controller;
	public final long value$conversationId;
	public final Set value$conversationUserIdSet;
	public final long value$threadId;
	public final Attachment value$pinState;
	public final String value$text;
	public final long value$workspaceId;
	public final boolean value$flag;
	public final long value$conversationUserId;
	public final CharSequence value$textSequence;


	/**
	 * The attachment is kept in value$pinState and used for the attachment items.
	 */
	public ConversationMenuItemHandler(MessageMenuController messageMenuController, long workspaceId, long conversationId, long threadId, long userId, Attachment attachment, Set set, CharSequence charSequence, String text, boolean flag) {
		this.controller = messageMenuController;
		this.value$workspaceId = workspaceId;
		this.value$conversationId = conversationId;
		this.value$threadId = threadId;
		this.value$conversationUserId = userId;
		this.value$pinState = attachment;
		this.value$conversationUserIdSet = set;
		this.value$textSequence = charSequence;
		this.value$text = text;
		this.value$flag = flag;
	}


	@Override
	public final boolean onMenuItemClick(MenuItem item) {



		MessageMenuController this$0 = this.controller;
		long workspaceId = this.value$workspaceId;
		long conversationId = this.value$conversationId;
		long threadId = this.value$threadId;
		long conversationUserId = this.value$conversationUserId;
		BaseAttachment pinState = this.value$pinState;
		Set conversationUserIdSet = this.value$conversationUserIdSet;
		CharSequence textSequence = this.value$textSequence;
		String text = this.value$text;
		boolean flag = this.value$flag;
		// The controller and the user-id set must be non-null. A null set fails here even for
		// items that never use it.
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		Intrinsics.checkNotNullParameter(conversationUserIdSet, "$conversationUserIdSet");
		Intrinsics.checkNotNullExpressionValue(item, "it");

		int itemId = item.getItemId();

		// Stays true for every handled item; only the default branch reports the click as
		// unhandled.
		boolean result = true;

		switch (itemId) {
			case R.id.menu_copy_text: {
				CommonUtils.copyToClipboard(this$0.fragment.requireActivity(), text);
				FeedbackHelper.showFragmentToastResWithDuration(this$0.fragment, R.string.snackbar_message_text_copied, Snackbar.LENGTH_LONG);

				break;
			}
			case R.id.menu_delete: {
				// Stored on the controller because the dialog below receives no message id.
				this$0.deleteMessageId = threadId;
				ConfirmationDialog.newInstance(10).show(this$0.fragment.getChildFragmentManager(), null);
				break;
			}
			case R.id.menu_download_attachment: {
				// The listener is a late-initialised controller property. If it is unset, the
				// click throws UninitializedPropertyAccessException; if it is set but the message
				// has no attachment, the click throws IllegalArgumentException.
				Function1 onDownloadAttachmentListener = this$0.onDownloadAttachmentListener;
				if (onDownloadAttachmentListener != null) {
					BaseAttachment baseAttachment2 = pinState;
					if (baseAttachment2 != null) {
						onDownloadAttachmentListener.invoke(baseAttachment2);

					} else {
						throw new IllegalArgumentException("Required value was null.".toString());
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("onDownloadAttachmentListener");
					throw null;
				}
				break;
			}
			case R.id.menu_edit: {
				// Recorded on the controller before the dialog opens, in the same way
				// deleteMessageId is for deletes.
				this$0.editMessageId = threadId;
				FragmentManager childFragmentManager = this$0.fragment.getChildFragmentManager();
				Intrinsics.checkNotNullExpressionValue(childFragmentManager, "fragment.childFragmentManager");
				// The dialog gets the controller's current user. A null text is sent
				// as an empty string.
				EditContentDialog.showDialog(childFragmentManager, workspaceId, this$0.currentUserId, kotlin.collections.CollectionsKt.toLongArray(conversationUserIdSet), text == null ? "" : text, flag);
				break;
			}
			case R.id.menu_get_attachment_link: {
				FragmentActivity a1 = this$0.fragment.requireActivity();
				String attachmentUrl = null;
				// A missing attachment and a null URL both end in IllegalArgumentException rather
				// than copying nothing.
				if (pinState != null) {
					attachmentUrl = pinState.url;
				}
				if (attachmentUrl != null) {
					CommonUtils.copyToClipboard(a1, attachmentUrl);
					FeedbackHelper.showFragmentToastResWithDuration(this$0.fragment, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG);

				} else {
					throw new IllegalArgumentException("Required value was null.".toString());
				}
				break;
			}
			case R.id.menu_get_link: {
				String url = TwistUrls.buildUrl(workspaceId, 0L, 0L, 0L, conversationId, threadId);
				CommonUtils.copyToClipboard(this$0.fragment.requireActivity(), url);
				FeedbackHelper.showFragmentToastResWithDuration(this$0.fragment, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG);

				break;
			}
			case R.id.menu_mark_unread: {
				// Notifies the listener first, then sends a MarkUnreadEvent carrying the same user
				// id to the controller's view model.
				Function1 onMarkUnreadListener = this$0.onMarkUnreadListener;
				if (onMarkUnreadListener != null) {
					long j = conversationUserId;
					onMarkUnreadListener.invoke(j);
					this$0.getViewModel().sendEvent(new ConversationDetailViewModel.MarkUnreadEvent(j));
					break;
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("onMarkUnreadListener");
					throw null;
				}
			}
			case R.id.menu_remove_attachment: {
				this$0.deleteMessageId = threadId;
				BaseAttachment baseAttachment2 = pinState;
				// Unlike the download and link items, a missing attachment does not throw here:
				// attachmentId becomes null and the dialog still opens.
				String s = baseAttachment2 == null ? null : baseAttachment2.attachmentId;
				this$0.attachmentId = s;
				ConfirmationDialog.newInstance(2).show(this$0.fragment.getChildFragmentManager(), null);
				break;
			}
			case R.id.menu_todoist_task: {
				// Shares the CharSequence form of the text, not the String used by the copy and
				// edit items.
				TodoistHelper.shareTaskToTodoist(this$0.fragment.requireContext(), textSequence, TwistUrls.buildUrl(workspaceId, 0L, 0L, 0L, conversationId, threadId));
				break;
			}
			default:
				result = false;
				break;
		}

		return result;
	}
}
