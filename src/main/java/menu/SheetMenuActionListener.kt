/*
 * Handles a menu choice on one search detail row, using the item and attachment captured when the
 * menu was built. Each choice either copies a string and confirms it with a snackbar, or passes
 * the attachment in a bundle to the fragment's download delegate.
 */
package menu

import android.view.MenuItem
import androidx.core.os.bundleOf
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import app.util4.CommonUtils
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.fragments.SearchDetailFragment
import com.zallano.ui.widgets.sheet.menu.OnMenuItemSelectedListener

/** The item menu of a search detail row (search_detail_content_actions): copy its link or text, download its attachment. */
class SheetMenuActionListener(
    private val fragment: SearchDetailFragment,
    private val attachment: Attachment?,
    private val item: SearchDetailItemAdapter.AdapterItem
) : OnMenuItemSelectedListener {

    /**
     * Returns false for an unknown id, and also when the chosen action has nothing to work on: a
     * null contentLink, text or attachment makes the inner return leave before anything is copied
     * or requested.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_get_link -> copy(item.contentLink ?: return false, R.string.snackbar_message_link_copied)
            R.id.menu_copy_text -> copy(item.text ?: return false, R.string.snackbar_message_text_copied)
            R.id.menu_download_attachment -> fragment.downloadAttachmentDelegate.requestPermissionIfNeeded(
                bundleOf("extras.attachment" to (attachment ?: return false)))
            else -> return false
        }
        return true
    }

    /**
     * Copies using the activity as context, then shows the given message as a long snackbar.
     */
    private fun copy(text: CharSequence, messageRes: Int) {
        CommonUtils.copyToClipboard(fragment.requireActivity(), text)
        FeedbackHelper.showFragmentToastResWithDuration(fragment, messageRes, Snackbar.LENGTH_LONG)
    }
}
