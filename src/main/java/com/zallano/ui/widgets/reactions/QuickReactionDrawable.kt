package com.zallano.ui.widgets.reactions

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextPaint

import androidx.annotation.ColorInt

import com.zallano.util.StaticLayoutUtils

class QuickReactionDrawable(
	private val reaction: ReactionType.QuickReaction,
	round: Float,
	height: Int,
	textPadding: Float,
	@ColorInt backgroundColor: Int,
	@ColorInt foregroundColor: Int,
	foregroundSize: Float
) : ReactionDrawable(0f, round, height, backgroundColor) {

	override val reactionType: ReactionType get() = reaction

	override val contentWidth: Int

	// The width of the reaction is the measured printable
	// text plus the text padding on both sides.
	private val textPaint: TextPaint
	private val textLayout: StaticLayout

	private val textPosition: PointF

	init {
		val data = SpannableStringBuilder().apply {
			append(reaction.printable)
		}.let { SpannedString(it) }

		textPosition = PointF()

		textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
			color = foregroundColor
			textSize = foregroundSize
		}

		val textWidth = textPaint.measureText(data, 0, data.length)
		// Example: text 30 and padding 6 give 42. The layout uses this width and centres the text
		// in it.
		contentWidth = (textWidth + 2 * textPadding).toInt()

		textLayout = StaticLayoutUtils.createStaticLayout(
			data,
			textPaint,
			contentWidth,
			Layout.Alignment.ALIGN_CENTER,
			false
		)
	}

	override fun draw(canvas: Canvas) {
		super.draw(canvas)
		val count = canvas.save()
		textPosition.apply { canvas.translate(x, y) }
		// try/finally restores the canvas even if drawing the layout throws.
		try {
			textLayout.draw(canvas)
		} finally {
			canvas.restoreToCount(count)
		}
	}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		// leftInset is added so the text moves with the pill, which the base shifts by the same
		// inset.
		textPosition.x = bounds.left + leftInset
		textPosition.y = bounds.top + (height - textLayout.height) / 2f
	}

}
