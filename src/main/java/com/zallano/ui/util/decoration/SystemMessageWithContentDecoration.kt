/*
 * Draws a small horizontal bar centered on the bottom edge of each child whose adapter position
 * passes the predicate. The bar's horizontal extent and its paint are computed once at
 * construction. onDraw only moves the bar's top and bottom for each matching child, so one shared
 * rect is mutated and redrawn on every pass.
 */
package com.zallano.ui.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.util.ThemeUtils

/**тоже декора, только рижует пару полосков*/
class SystemMessageWithContentDecoration(
    context: Context,
    private val isSystemMessageWithContentPosition: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {
    private fun dimenToPixels(context: Context, dimenRes: Int) =
        context.resources.getDimensionPixelSize(dimenRes)

    /**
     * Half the decoration height, so the bar reaches equally above and below the child's bottom
     * edge.
     */
    private val radius: Float = dimenToPixels(
        context,
        R.dimen.system_message_with_content_decoration_height
    ) / 2F

    /**
     * The rect starts at zero, so the bar is width wide and centered at margin/2. For example,
     * margin 32 and width 40 give left -4 and right 36.
     */
    private val rect = RectF().apply {
        dimenToPixels(context, R.dimen.standard_big_horizontal_margin)
            .toFloat()
            .let { margin ->
                dimenToPixels(
                    context,
                    R.dimen.system_message_with_content_decoration_width
                ).toFloat().let { width ->
                    left -= ((width / 2) - (margin / 2))
                    right += ((width / 2) + (margin / 2))
                }
            }
    }
    private val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color =
                ThemeUtils.getThemeColor(
                    context.theme,
                    R.attr.colorControlNormal
                )
        }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        if (childCount <= 0) return

        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)
            // Children with no adapter position pass -1 to the predicate.
            val childPosition = parent.getChildAdapterPosition(childView)
            if (isSystemMessageWithContentPosition(childPosition)) {
                rect.top = childView.bottom - radius
                rect.bottom = childView.bottom + radius
                canvas.drawRect(rect, paint)
            }
        }
    }
}
