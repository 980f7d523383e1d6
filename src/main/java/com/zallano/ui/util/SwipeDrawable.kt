/*
 * Draws a swipe action's background and icon. init wraps the normal and activated icons in a
 * StateListDrawable inside a horizontal ClipDrawable. onBoundsChange places that icon and sets how
 * much of it shows, and draw paints the background rectangle before the icon. Alpha, color filter
 * and state are forwarded to the inner drawables. The icon position depends on the layout
 * direction last passed to onLayoutDirectionChanged and is recomputed only when the bounds change.
 */
package com.zallano.ui.util

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.LayoutDirection
import android.view.Gravity
import com.zallano.ui.util.SwipeHelper.Direction.END_TO_START
import com.zallano.ui.util.SwipeHelper.Direction.START_TO_END
import kotlin.math.roundToInt

/**
 * A drawable that fills its bounds with a background color and draws an icon on top of it, inset by [iconMargin]
 * from the side where the swipe starts. The icon is clipped horizontally while the bounds are narrower than the
 * icon plus its margin.
 *
 * @param normalDrawable The icon drawn in the default state.
 * @param activatedDrawable The icon drawn in the activated state.
 * @param iconMargin A margin (in pixels) between the icon and the side where the swipe started.
 */
class SwipeDrawable(
    normalDrawable: Drawable,
    activatedDrawable: Drawable,
    backgroundColor: Int,
    private val direction: SwipeHelper.Direction,
    private val iconMargin: Int,
) : Drawable() {
    private val clipDrawable: ClipDrawable
    private val paint: Paint

    init {
        val stateListDrawable = StateListDrawable().apply {
            // StateListDrawable picks the first entry whose state set matches, so the activated
            // icon must be added before the normal one.
            addState(STATE_ACTIVATED, activatedDrawable)
            addState(STATE_EMPTY, normalDrawable)
        }

        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        val clipDrawableGravity = when (direction) {
            // The clip keeps the icon's side nearest the swipe start visible, so a partly revealed
            // icon grows outward from the margin.
            SwipeHelper.Direction.START_TO_END -> Gravity.START
            SwipeHelper.Direction.END_TO_START -> Gravity.END
        }

        clipDrawable = ClipDrawable(stateListDrawable, clipDrawableGravity, ClipDrawable.HORIZONTAL)

        paint = Paint()
        paint.color = backgroundColor
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
        clipDrawable.draw(canvas)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val intrinsicWidth = clipDrawable.intrinsicWidth
        val intrinsicHeight = clipDrawable.intrinsicHeight

        // Start-to-end in LTR and end-to-start in RTL both begin at the physical left, so the icon
        // is inset from the left edge; the other two cases inset it from the right. Any other
        // direction value throws.
        val drawableLeft = when {
            direction == START_TO_END && clipDrawable.layoutDirection == LayoutDirection.LTR -> {
                bounds.left + iconMargin
            }
            direction == END_TO_START && clipDrawable.layoutDirection == LayoutDirection.RTL -> {
                bounds.left + iconMargin
            }
            direction == END_TO_START && clipDrawable.layoutDirection == LayoutDirection.LTR -> {
                bounds.right - intrinsicWidth - iconMargin
            }
            direction == START_TO_END && clipDrawable.layoutDirection == LayoutDirection.RTL -> {
                bounds.right - intrinsicWidth - iconMargin
            }
            else -> throw IllegalStateException("unsupported layout direction: ${clipDrawable.layoutDirection}")
        }

        // Centers the icon vertically: bounds top 0, height 100 and icon height 24 give a top of
        // 38.
        val drawableTop = bounds.top + bounds.height() / 2 - intrinsicHeight / 2
        val drawableRight = drawableLeft + intrinsicWidth

        clipDrawable.setBounds(drawableLeft, drawableTop, drawableRight, drawableTop + intrinsicHeight)
        clipDrawable.level = run {
            val maxLevel = 10000
            val boundsWidth = bounds.width()

            // Level runs 0..10000 across the icon width beyond the margin. With margin 16 and icon
            // width 24, a width of 28 gives (28-16)/24 = 0.5 and level 5000; a width of 40 or more
            // shows the whole icon, and 16 or less hides it.
            if (boundsWidth >= intrinsicWidth + iconMargin) {
                maxLevel
            } else if (boundsWidth <= iconMargin) {
                0
            } else {
                val relative = ((boundsWidth - iconMargin).toFloat() / intrinsicWidth.toFloat())
                (relative * maxLevel).roundToInt()
            }
        }
    }

    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
        clipDrawable.layoutDirection = layoutDirection
        // Returning true asks for a redraw after the direction change.
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        clipDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        clipDrawable.colorFilter = colorFilter
    }

    override fun setState(stateSet: IntArray): Boolean {
        // Only the clip drawable receives the state, which passes it on to the state list to
        // choose the icon.
        return clipDrawable.setState(stateSet)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE
}
