package app.reaction2

import android.view.View
import com.zallano.ui.util.composer.CommentComposer

/**
 * The comment composer's "done" action: runs the screen's mark-done callback and flips the
 * button; the new state is kept in the composer's mode factory for the next mode it builds.
 */
internal class ViewClickListener(private val composer: CommentComposer, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        composer.toggleSelected(composer.onMarkDone, view)?.let { composer.factory.done = it }
    }
}
