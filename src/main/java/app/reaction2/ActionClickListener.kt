package app.reaction2

import android.view.View
import app.conversation.detail.SearchBarController

/**
 * The search bar's action icon (search / back): it opens the search, or closes it and clears the
 * query when it is open.
 */
class ActionClickListener(private val controller: SearchBarController) : View.OnClickListener {
    override fun onClick(view: View) {
        if (controller.active) controller.collapse(true) else controller.expand()
    }
}
