package callbacks

import android.view.MenuItem
import app.ui.bottomsheet.OnMenuItemSelectedListener
import com.zallano.R
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.fragments.ActionHolderRequestDiscardComment
import com.zallano.ui.fragments.ActionHolderRequestDiscardPost
import com.zallano.ui.fragments.ActionRunnable
import com.zallano.ui.fragments.PostDetailFragment
import com.zallano.ui.fragments.pendingActions
import handlers.ItemMenuClickListener

/** The menu sheet of a post or comment row that failed or waits to be sent. */
class UnsyncedMenuClickListener(
    private val fragment: PostDetailFragment,
    private val item: CommentsAdapter.AdapterItem
) : OnMenuItemSelectedListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val holder = fragment.actionHolder
        when (menuItem.itemId) {
            R.id.menu_copy_text -> holder.copyText(item.text ?: item.content)
            R.id.menu_edit -> ItemMenuClickListener.editItem(fragment, item)
            // The stored sync tickets are sent again.
            R.id.menu_try_again -> fragment.pendingActions.enqueue(ActionRunnable({ it.loadQuery() }, 0))
            R.id.menu_delete -> if (item.post) {
                // An unsent post is dropped with its screen.
                fragment.pendingActions.enqueue(ActionRunnable(ActionHolderRequestDiscardPost(holder), 0))
                fragment.requireActivity().finish()
            } else {
                fragment.pendingActions.enqueue(ActionRunnable(ActionHolderRequestDiscardComment(holder, item.modelId), 0))
            }
            else -> return false
        }
        return true
    }
}
