package app.reaction2

import android.view.View
import com.zallano.ui.util.composer.CommentComposer

/**
 * The comment composer's "active" action (move the thread back to the inbox): runs the screen's
 * callback and flips the button; the thread is done exactly when it is not active.
 */
internal class ToggleClickListener(private val composer: CommentComposer, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        composer.toggleSelected(composer.onMoveToInbox, view)?.let { composer.factory.done = !it }
    }
}
