/*
 * Adds recipient selection on top of the attachment composer. The composer asks for recipients,
 * this fragment starts RecipientsActivity with request code 11, and the OK result's user and group
 * id arrays are written back into the draft manager. It also shows the composer's dialogs on the
 * child fragment manager and answers their confirm and cancel callbacks. A cancel is routed back
 * into a recipient request using the dialog's action code.
 */
package com.zallano.ui.fragments.composer

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.zallano.model.Draft
import com.zallano.ui.activities.RecipientsActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.util.composer.core.RecipientComposer
import com.zallano.util.ArgumentUtils

abstract class RecipientComposerFragment<C : RecipientComposer<*>> : AttachmentComposerFragment<C>(),
	ConfirmationDialog.ConfirmationDialogListener {

	fun onRecipientsRequested(requestCode: Int) {
		val composer = composer ?: return

		when (requestCode) {
			// Any other code, including DEFAULT_REQUEST (0), is ignored; with no current draft
			// nothing is requested and isSelectingRecipients stays unchanged.
			11, 12, 32, 33 -> {
				val draft = composer.draftManager.currentDraft() ?: return
				composer.isSelectingRecipients = true
				composer.onRecipientsRequestAction(draft)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		when (resultCode) {
			Activity.RESULT_OK -> when (requestCode) {
				// Only the code used by onRecipientsRequestAction is handled, and a null data
				// intent is dropped without error.
				11 -> onRecipientSelectionResult(data ?: return)
			}
		}
	}

	private fun onRecipientSelectionResult(data: Intent) {
		val composer = composer ?: return

		val userExtras = data.extras
		val userIds = userExtras?.getLongArray("extras.selected_users")
		if (userExtras == null) {
			val message = "bundle is null for extras.selected_users"
			// The intent's action, when set, prefixes the message, for example "X - bundle is null
			// for extras.selected_users".
			throw IllegalArgumentException(data.action?.let { "$it - $message" } ?: message)
		}
		if (userIds == null) {
			val message = "argument for extras.selected_users is null"
			throw IllegalArgumentException(data.action?.let { "$it - $message" } ?: message)
		}

		val groupExtras = data.extras
		val groupIds = groupExtras?.getLongArray("extras.selected_groups")
		if (groupExtras == null) {
			val message = "bundle is null for extras.selected_groups"
			throw IllegalArgumentException(data.action?.let { "$it - $message" } ?: message)
		}
		if (groupIds == null) {
			val message = "argument for extras.selected_groups is null"
			throw IllegalArgumentException(data.action?.let { "$it - $message" } ?: message)
		}

		// Both arrays must be present before the flag clears and the draft receives the new
		// recipients.
		composer.isSelectingRecipients = false
		composer.draftManager.updateRecipients(userIds, groupIds)
	}

	override fun onComposerCreated(composer: C) {
		super.onComposerCreated(composer)

		composer.onRecipientsRequestAction = { draft: Draft ->
			val intent = Intent(requireContext(), RecipientsActivity::class.java)
			ArgumentUtils.putExtras(
				intent,
				"extras.current_user_id" to draft.userId,
				"extras.workspace_id" to draft.workspaceId,
				"extras.channel_id" to draft.channelId,
				"extras.post_id" to draft.postId,
				"extras.selected_users" to draft.users?.toLongArray(),
				"extras.selected_groups" to draft.groups?.toLongArray(),
			)

			startActivityForResult(intent, 11)
		}

		composer.showDialogAction = { dialog: DialogFragment ->
			dialog.show(childFragmentManager, null)
		}
	}

	override fun onConfirmed(action: Int) {
		composer?.onConfirmed(action)
	}

	/**
	 * A cancelled dialog whose action is 12 therefore launches recipient selection for the current
	 * draft.
	 */
	override fun onCancelled(action: Int) = onRecipientsRequested(action)

	companion object {
		const val DEFAULT_REQUEST = 0
	}
}
