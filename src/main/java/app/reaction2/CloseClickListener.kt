package app.reaction2

import android.view.View
import app.conversation.detail.SearchBarController

/**
 * The search bar's close icon: it clears the query and leaves the search open.
 */
class CloseClickListener(private val controller: SearchBarController) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.searchView.setText("")
    }
}
