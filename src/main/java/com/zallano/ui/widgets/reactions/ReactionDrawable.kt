package com.zallano.ui.widgets.reactions

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

abstract class ReactionDrawable(
	val borderSize: Float,
	round: Float,
	val height: Int,
	@ColorInt backgroundColor: Int
) : Drawable() {

	abstract val contentWidth: Int
	abstract val reactionType: ReactionType

	/**
	 * Set only in onBoundsChange. Reading it before bounds are first set throws.
	 */
	lateinit var rect: RectF
	val cornerRadius: Float = round
	val path: Path = Path().apply { fillType = Path.FillType.EVEN_ODD }

	val paint: Paint

	/**
	 * Example: round 12 with border 2 gives 10, the radius of an edge inset by the border.
	 */
	val innerRadius: Float = cornerRadius - borderSize

	var leftInset: Float = 0f
	var rightInset: Float = 0f

	init {
		paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.FILL
			color = backgroundColor
		}
	}

	override fun draw(canvas: Canvas) {
		canvas.drawPath(path, paint)
	}

	override fun setAlpha(alpha: Int) {
		paint.alpha = alpha
	}

	override fun setColorFilter(filter: ColorFilter?) {
		paint.colorFilter = filter
	}

	@Suppress("DeprecatedCallableAddReplaceWith")
	@Deprecated("Deprecated in Java")
	override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

	override fun getIntrinsicWidth(): Int {
		// Example: insets 4 and 4 around content 58 give 66; the fraction is truncated.
		return (leftInset + contentWidth + rightInset).toInt()
	}

	override fun getIntrinsicHeight(): Int = height

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		rect = RectF(bounds)
		// The path is rebuilt on every bounds change. Subclasses add to it only after calling
		// super.
		path.reset()

		// The insets narrow the pill horizontally only; the full height is kept.
		val inset = RectF(
			rect.left + leftInset,
			rect.top,
			rect.right - rightInset,
			rect.bottom
		)

		path.addRoundRect(inset, cornerRadius, cornerRadius, Path.Direction.CW)
	}
}
