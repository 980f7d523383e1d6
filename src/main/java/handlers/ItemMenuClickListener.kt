/*
 * Carries out the row menu entry the user chose, by calling PostDetailFragment or its actionHolder
 * with the row's comment id. It returns true when the entry was handled. It returns false for an
 * unknown entry, or for an attachment entry when no attachment was given. editItem lives in the
 * companion, so it can open the edit dialog without a listener.
 */
package handlers

import android.view.MenuItem
import androidx.core.os.bundleOf
import app.dialogs.EditContentDialog
import app.ui.bottomsheet.OnMenuItemSelectedListener
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.fragments.PostDetailFragment
import reaction.Reaction

/** The menu sheet of a synced post or comment row of the post screen (and of its attachment, when one was pressed). */
class ItemMenuClickListener(
    private val fragment: PostDetailFragment,
    private val attachment: Attachment?,
    private val item: CommentsAdapter.AdapterItem
) : OnMenuItemSelectedListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val holder = fragment.actionHolder
        val itemId = fragment.commentIdOf(item)
        when (menuItem.itemId) {
            R.id.menu_add_reaction -> fragment.onReactionClick(itemId, item.reactionData, Reaction.Add)
            // When the row's text is null, its content is copied instead.
            R.id.menu_copy_text -> holder.copyText(item.text ?: item.content)
            R.id.menu_edit -> editItem(fragment, item)
            R.id.menu_delete -> fragment.confirmDelete(commentId = itemId)
            R.id.menu_get_link -> holder.copyLink(itemId = itemId)
            // The overflow entry returns whatever the fragment's own menu handling returns, not a
            // fixed true.
            R.id.menu_overflow -> return fragment.onOptionsItemSelected(menuItem)
            R.id.menu_mark_unread -> fragment.markUnreadAndFinish(item.objectIndex)
            R.id.menu_todoist_task -> holder.shareToTodoist(itemId, item.content)
            // The elvis return stops here, before any dialog, when no attachment was given. The
            // same holds for the next two entries.
            R.id.menu_remove_attachment -> fragment.confirmDelete(attachment = attachment ?: return false)
            R.id.menu_get_attachment_link -> holder.copyLink(link = attachment?.url ?: return false)
            R.id.menu_download_attachment -> fragment.downloadAttachmentDelegate.requestPermissionIfNeeded(
                bundleOf("extras.attachment" to (attachment ?: return false)))
            else -> return false
        }
        // Every handled branch ends here except the overflow entry, which has already returned.
        return true
    }

    companion object {
        /** Opens the edit dialog on a row's text; the screen's onContentEdited saves it (-1: the post). */
        fun editItem(fragment: PostDetailFragment, item: CommentsAdapter.AdapterItem) {
            // The edited row's id is stored before the dialog opens, so the result can be matched
            // to that row later.
            fragment.stateHolder.commentIdForEdit = fragment.commentIdOf(item)
            // Null recipients become an empty array and null content becomes "". The last argument
            // says whether the row has an attachment.
            EditContentDialog.showDialog(fragment.childFragmentManager, fragment.workspaceId, fragment.currentUserId,
                item.recipients ?: LongArray(0), item.content ?: "", item.attachment != null)
        }
    }
}
