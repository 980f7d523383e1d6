package views

import android.view.View
import com.zallano.util.horizontalMarginSum

/**
 * The horizontal room that a view's margins take, for width checks such as CommentView's
 * (com.zallano.util.ViewUtils under the name CommentView calls it by).
 */
object ViewSpacing {
    @JvmStatic
    fun horizontalSpacing(view: View): Int = view.horizontalMarginSum()
}
