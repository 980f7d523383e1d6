/*
 * Adds empty space on one side of each list item, with the size in pixels returned by predict for
 * that item's adapter position. vertical chooses bottom/top over right/left, and after chooses the
 * trailing side.
 */
package com.zallano.ui.util.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**декоратор, отступ который подбирается на основе вычесленной позиции*/
open class EmptySpaceItemDecoration(
    private val vertical: Boolean = true,
    private val after: Boolean = true,
    private val predict: (Int) -> Int = { 0 }
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)


        // Views with no adapter position yet report -1, so they get no offset and predict is never
        // called with -1.
        if (position == -1) {
            outRect.set(0, 0, 0, 0)
        } else {
            when {
                vertical && after -> outRect.set(0, 0, 0, predict(position))
                vertical && !after -> outRect.set(0, predict(position), 0, 0)
                !vertical && after -> outRect.set(0, 0, predict(position), 0)
                !vertical && !after -> outRect.set(predict(position), 0, 0, 0)
            }
        }
    }
}
