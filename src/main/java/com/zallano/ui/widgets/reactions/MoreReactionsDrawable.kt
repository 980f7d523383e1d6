package com.zallano.ui.widgets.reactions

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect

import com.zallano.Twist
import com.zallano.util.FeatureFlag

class MoreReactionsDrawable(
	private val reaction: ReactionType.MoreReactions,
	borderSize: Float,
	round: Float,
	height: Int,
	backgroundColor: Int
) : ReactionDrawable(borderSize, round, height, backgroundColor) {

	override val reactionType: ReactionType get() = reaction

	override val contentWidth: Int

	init {
		// Example: a 24px-wide icon gives a content width of 42.
		contentWidth = (reaction.icon.intrinsicWidth * 1.75).toInt()
	}

	private val newLayout = Twist.getFeatureFlags(Twist.getInstance())
		.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

	override fun draw(canvas: Canvas) {
		super.draw(canvas)
		reaction.icon.draw(canvas)
	}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		val insetRect = Rect(bounds)

		// Outside the new layout, an inner rect cuts a hole in the even-odd path, leaving only a
		// border.
		if(!newLayout) {
			rect.inset(borderSize, borderSize)
			path.addRoundRect(rect, innerRadius, innerRadius, Path.Direction.CW)
		}


		// The icon is as wide as the bounds are tall, centred horizontally. With height 32 and
		// centre 50, it spans 34..66.
		val candidateInset = insetRect.height() / 2
		val centerX = insetRect.exactCenterX()
		var left = centerX - candidateInset
		var right = insetRect.exactCenterX() + candidateInset

		reaction.icon.bounds = Rect(
			left.toInt(),
			bounds.top,
			right.toInt(),
			bounds.bottom
		)
	}

	override fun setAlpha(alpha: Int) {
		reaction.icon.alpha = alpha
	}

	override fun setColorFilter(filter: ColorFilter?) {
		reaction.icon.colorFilter = filter
	}

}
