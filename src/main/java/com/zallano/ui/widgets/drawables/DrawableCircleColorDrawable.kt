package com.zallano.ui.widgets.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.zallano.util.DrawableUtils

/**
 * The foreground is drawn on top of the circle, and it is only replaced when the color changes.
 */
class DrawableCircleColorDrawable : CircleColorDrawable() {

	private var drawableRes: Int? = null
	private var foregroundDrawable: Drawable? = null

	fun setColor(context: Context, color: Int) {
		// Same color: no new drawable is made and no invalidation happens.
		if (this.drawableRes == null || this.drawableRes != color) {
			this.drawableRes = color
			foregroundDrawable = DrawableUtils.getTintedDrawableOrNull(context, color)
			foregroundDrawable?.bounds = bounds
			invalidateSelf()
		}
	}

	override fun draw(canvas: Canvas) {
		super.draw(canvas)
		foregroundDrawable?.draw(canvas)
	}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		// Keeps the foreground the same size as the circle.
		foregroundDrawable?.bounds = bounds
	}
}
