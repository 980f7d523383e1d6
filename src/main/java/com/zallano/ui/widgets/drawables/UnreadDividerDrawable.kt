package com.zallano.ui.widgets.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

import com.zallano.R

import java.util.Locale

import kotlin.math.roundToInt

import com.zallano.util.getThemeColor as resolveColor

/**
 * A [Drawable] that draws an uppercase label near its right edge with a horizontal line on each side.
 */
class UnreadDividerDrawable(
	context: Context,
	@StringRes textResId: Int,
	@AttrRes colorAttrResId: Int,
	@DimenRes sizeResId: Int,
	@DimenRes textSizeResId: Int,
	@DimenRes verticalPaddingResId: Int?
) : Drawable() {

	/**
	 * The label is uppercased once, with the locale in effect at construction.
	 */
	private val text: String = context.resources.getString(textResId).uppercase(Locale.getDefault())
	private val color: Int = context.theme.resolveColor(colorAttrResId)
	private val dividerHeight
			= context.resources.getDimensionPixelSize(sizeResId)
	private val spacing
			= context.resources.getDimensionPixelSize(R.dimen.standard_spacing)
	private val verticalPadding
			= verticalPaddingResId?.let { context.resources.getDimensionPixelSize(it) } ?: 0

	private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.color = this@UnreadDividerDrawable.color
	}
	private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
		color = this@UnreadDividerDrawable.color
		textSize = context.resources.getDimensionPixelSize(textSizeResId).toFloat()
		density = context.resources.displayMetrics.density
		isSubpixelText = true
		isDither = true
	}

	private val leftRect = Rect()
	private val rightRect = Rect()
	private val textPosition = PointF()

	override fun draw(canvas: Canvas) {
		canvas.drawText(text, textPosition.x, textPosition.y, textPaint)
		canvas.drawRect(leftRect, linePaint)
		canvas.drawRect(rightRect, linePaint)
	}

	/**
	 * Example: bounds 0..400, text width 100, spacing 16, dividerHeight 2. Text starts at x=284,
	 * the left line covers 0..282 and the right line covers 386..400.
	 */
	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)

		val top = bounds.top + verticalPadding
		val bottom = top + dividerHeight

		val textWidth = textPaint.measureText(text)

		textPosition.x = bounds.right - textWidth - spacing

		// The divider's midline lies verticalPadding below bounds.top, not at the bounds centre.
		val textCenterY = top + dividerHeight / 2F
		// Ascent is negative, so this sum is usually negative. With ascent -30 and descent 8 it is
		// -22, and the baseline sits 11 below the midline, which centres the glyphs on it.
		val textHeight = textPaint.ascent() + textPaint.descent()

		textPosition.y = textCenterY - textHeight / 2F

		// Each line stops dividerHeight short of the text region, leaving a small gap on both
		// sides.
		leftRect[bounds.left, top, (textPosition.x - dividerHeight).roundToInt()] = bottom
		rightRect[bounds.right - spacing + dividerHeight, top, bounds.right] = bottom
	}

	override fun setAlpha(alpha: Int) {
		linePaint.alpha = alpha
		textPaint.alpha = alpha
	}

	override fun setColorFilter(filter: ColorFilter?) {
		linePaint.colorFilter = filter
		textPaint.colorFilter = filter
	}

	override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

	/**
	 * Padding is counted above and below the line.
	 */
	override fun getIntrinsicHeight(): Int = dividerHeight + verticalPadding * 2
}
