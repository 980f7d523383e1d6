package animation

import android.view.View
import androidx.core.view.isVisible

/**
 * Posted by a message row on its full-date line: the line shows while the row is expanded and
 * hides when it is collapsed, once the row's layout pass is done.
 */
class DateAnimationRunnable(private val view: View, private val expanded: Boolean) : Runnable {
    override fun run() {
        view.isVisible = expanded
    }
}
