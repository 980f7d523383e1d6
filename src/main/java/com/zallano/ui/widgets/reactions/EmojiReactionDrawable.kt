package com.zallano.ui.widgets.reactions

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextPaint

import androidx.annotation.ColorInt

import com.zallano.Twist
import com.zallano.util.FeatureFlag
import com.zallano.util.StaticLayoutUtils

class EmojiReactionDrawable(
	private val reaction: ReactionType.EmojiReaction,
	private val selected: Boolean,
	borderSize: Float,
	round: Float,
	height: Int,
	textPadding: Float,
	@ColorInt backgroundColor: Int,
	@ColorInt foregroundColor: Int,
	foregroundSize: Float,
	@ColorInt selectedColor: Int
) : ReactionDrawable(borderSize, round, height, backgroundColor) {

	override val reactionType: ReactionType get() = reaction

	override val contentWidth: Int

	// The width of the reaction is the measured printable
	// text plus the text padding and the border on both sides.
	private val textPaint: TextPaint
	private val textLayout: StaticLayout

	private val highlightPath: Path
	private val strokePaint: Paint

	private val textPosition: PointF
	/**
	 * Read once at construction; later flag changes do not affect this drawable.
	 */
	private val newLayout: Boolean

	init {
		newLayout = Twist.getFeatureFlags(Twist.getInstance())
			.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

		highlightPath = Path().apply {
			fillType = Path.FillType.EVEN_ODD
		}
		strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.STROKE
			color = selectedColor
			strokeWidth = borderSize
		}

		// The text is the emoji, a space, then the count, e.g. "👍 3".
		val data = SpannableStringBuilder().apply {
			append(reaction.printable)
			append(' ')
			append(reaction.count.toString())
		}.let { SpannedString(it) }

		textPosition = PointF()

		textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
			// Only selected reactions in the new layout use selectedColor for the text.
			color = if (selected && newLayout) selectedColor else foregroundColor
			textSize = foregroundSize
			typeface = if (newLayout) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
		}

		val textWidth = textPaint.measureText(data, 0, data.length)
		// Example: text 40, padding 8, border 1 gives 40 + 16 + 2 = 58. The layout is given this
		// same width and centres the text in it.
		contentWidth = (textWidth + 2 * textPadding + 2 * borderSize).toInt()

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

		// Save and restore keep the translation from leaking into later drawing on this canvas.
		val count = canvas.save()

		if (selected && newLayout) {
			canvas.drawPath(highlightPath, strokePaint)
		}

		canvas.translate(textPosition.x, textPosition.y)
		textLayout.draw(canvas)

		canvas.restoreToCount(count)
	}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)

		textPosition.x = bounds.left.toFloat()
		textPosition.y = bounds.top.let {
			// Centres the layout vertically: with height 32 and a layout of 20, the text starts 6
			// below the top.
			it + (height - textLayout.height) / 2f
		}

		if (selected && newLayout) {
			// rect already holds the full bounds from super, so this inset only affects the
			// highlight. Its stroke follows the inner rounded edge.
			rect.inset(borderSize, borderSize)
			highlightPath.reset()
			highlightPath.addRoundRect(rect, innerRadius, innerRadius, Path.Direction.CW)
		}

		// The inner rect cuts a hole into the even-odd background path, leaving only a border
		if (!selected && !newLayout) {
			rect.inset(borderSize, borderSize)
			path.addRoundRect(rect, innerRadius, innerRadius, Path.Direction.CW)
		}
	}

	override fun setAlpha(alpha: Int) {
		textPaint.alpha = alpha
	}

	override fun setColorFilter(filter: ColorFilter?) {
		textPaint.colorFilter = filter
	}

}
