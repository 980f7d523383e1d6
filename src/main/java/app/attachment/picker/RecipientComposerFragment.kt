/*
 * Adds recipient selection to composers of type RecipientComposer. A recipients request from the
 * composer starts RecipientsActivity with request code 11, and the user and group ids returned
 * under that code are handed to the composer's recipient tracker. Confirmation dialogs requested
 * by the composer are shown as child fragments. Their answers come back through the
 * ConfirmationListener methods: confirmations go to the composer, while some declined ones reopen
 * the recipients picker for the current draft.
 */
package app.attachment.picker

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.zallano.ui.activities.RecipientsActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.util.composer.core.RecipientComposer
import extensions.withExtras

abstract class RecipientComposerFragment<C: RecipientComposer<*>>() : AttachmentPickerFragment<C>(), ConfirmationDialog.ConfirmationListener {

    override fun bindComposer(composer: C) {
        super.bindComposer(composer)
        // Passes the draft's user, workspace, channel and post ids and its selected users and
        // groups so the picker can start from the current selection; null lists become null
        // arrays.
        composer.onRecipientsRequestAction = { draft ->
            val args = arrayOf(
                "extras.current_user_id" to draft.userId,
                "extras.workspace_id" to draft.workspaceId,
                "extras.channel_id" to draft.channelId,
                "extras.post_id" to draft.postId,
                "extras.selected_users" to draft.users?.toLongArray(),
                "extras.selected_groups" to draft.groups?.toLongArray(),
            )
            val intent = Intent(requireContext(), RecipientsActivity::class.java)
            intent.withExtras(args)
            // 11: recipients picker request
            startActivityForResult(intent, 11)
        }
        composer.onConfirmationAction = { fragment ->
            fragment.show(childFragmentManager, null)
        }
    }

    override fun onCancelled(requestCode: Int) {
        val composer = this.composer ?: return
        when (requestCode) {
            // Declined confirmations ("edit recipients") that lead to picking recipients
            0x0b, 0x0c, 0x20, 0x21 -> {
                // Does nothing when the tracker has no draft; otherwise the composer is marked as
                // waiting before the picker is launched, and onActivityResult clears the mark when
                // a selection comes back.
                composer.recipientTracker.getDraft()?.let { draft ->
                    composer.waitForRecipients = true
                    composer.onRecipientsRequestAction(draft)
                }
            }
            else -> { // no-op
            }
        }
    }

    override fun onConfirmed(requestCode: Int) {
        composer?.onConfirmed(requestCode)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            11 -> {
                // A cancelled picker, or one that returns no data, leaves the recipients and the
                // waiting flag unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    val composer = composer ?: return
                    // Prefixes the message with the intent action, if any
                    fun withAction(message: String): String = data.action?.let { "$it - $message" } ?: message

                    val extras = data.extras
                    val selectedUsers = extras?.getLongArray("extras.selected_users")
                    // A result missing the extras bundle or either id array throws
                    // IllegalArgumentException, with the intent action prefixed to the message
                    // when one is present.
                    requireNotNull(extras) { withAction("bundle is null for extras.selected_users") }
                    requireNotNull(selectedUsers) { withAction("argument for extras.selected_users is null") }
                    val groupExtras = data.extras
                    val selectedGroups = groupExtras?.getLongArray("extras.selected_groups")
                    requireNotNull(groupExtras) { withAction("bundle is null for extras.selected_groups") }
                    requireNotNull(selectedGroups) { withAction("argument for extras.selected_groups is null") }
                    composer.waitForRecipients = false
                    composer.recipientTracker.setRecipients(selectedUsers, selectedGroups)
                }
            }
            else -> { // no-op
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
