package com.zallano.ui.widgets.drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws nothing and reports full transparency. It only carries the flipped flag.
 */
class DrawerIndicatorDrawable : Drawable() {
	var flipped: Boolean = false

	override fun draw(canvas: Canvas) = Unit
	override fun setAlpha(alpha: Int) = Unit
	override fun setColorFilter(colorFilter: ColorFilter?) = Unit
	@Suppress("DeprecatedCallableAddReplaceWith")
	@Deprecated("Deprecated in Java")
	override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
