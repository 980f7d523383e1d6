package com.zallano.ui.widgets.drawables

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zallano.R
import com.zallano.util.DrawableUtils
import com.zallano.util.ThemeUtils

class UrlDrawable(
	context: Context,
	theme: Resources.Theme,
	urlToLoad: String,
	isGif: Boolean,
	width: Int,
	height: Int
) : Drawable() {
	private var currentDrawable: Drawable? = null

	/**
	 * A solid dimmed-color rectangle of width×height is shown until loading finishes. Taking its
	 * bounds gives this drawable that size straight away.
	 */
	init {
		val drawable = ColorDrawable(
			ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed)
		)

		drawable.setBounds(0, 0, width, height)

		bounds = drawable.bounds
		currentDrawable = drawable
		invalidateSelf()

		// The URL is loaded at width×height, and the Bitmap arrives at UrlBitmapTarget.
		Glide.with(context)
			.asBitmap()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.override(width, height)
			.centerCrop()
			.placeholder(drawable)
			.error(drawable)
			.load(urlToLoad)
			.into(UrlBitmapTarget(context, theme, isGif))
	}

	private inner class UrlBitmapTarget(
		private val context: Context,
		private val theme: Resources.Theme,
		private val isGif: Boolean
	) : CustomTarget<Bitmap>() {

		override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
			val bitmapDrawable = BitmapDrawable(context.resources, resource)
			bitmapDrawable.setBounds(0, 0, resource.width, resource.height)

			// For GIFs, a still frame is shown with a centred circular play overlay.
			if (isGif) {
				val overlaySize = context.resources.getDimensionPixelSize(
					R.dimen.inline_gif_overlay_size
				)

				val backgroundCircle = GradientDrawable().apply {
					shape = GradientDrawable.OVAL
					cornerRadius = 0F
					setColor(ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed))
					setBounds(0, 0, overlaySize, overlaySize)
				}
				// Throws if the tinted play icon cannot be created.
				val playIcon = requireNotNull(
					DrawableUtils.getTintedDrawableOrNull(
						context,
						R.drawable.ic_play,
						ThemeUtils.getThemeColor(theme, R.attr.colorAccent)
					)
				)

				val playIconHalfOverlay = overlaySize / 2
				playIcon.setBounds(0, 0, playIconHalfOverlay, playIconHalfOverlay)

				val overlayDrawables = listOf(backgroundCircle, playIcon)
				val (overlayDrawable, playDrawable) = overlayDrawables

				val drawableWidth = resource.width
				val drawableHeight = resource.height

				// Example: a 300×200 bitmap with a 48 overlay gives pads 126 and 76. Equal insets
				// on both sides leave a centred 48×48 circle.
				val overlayPadStart
						= drawableWidth / 2 - overlayDrawable.bounds.width() / 2
				val overlayPadTop
						= drawableHeight / 2 - overlayDrawable.bounds.height() / 2

				// The icon is half the overlay, offset by half its size. With 24 it gets insets
				// 138 and 88, which centres it inside the circle.
				val playDrawablePadStart
						= overlayPadStart + playDrawable.bounds.width() / 2
				val playDrawablePadTop
						= overlayPadTop + playDrawable.bounds.height() / 2

				val cover = LayerDrawable(
					arrayOf(
						bitmapDrawable,
						overlayDrawable,
						playDrawable
					)
				)

				cover.setLayerInset(
					1,
					overlayPadStart, overlayPadTop,
					overlayPadStart, overlayPadTop
				)

				cover.setLayerInset(
					2,
					playDrawablePadStart, playDrawablePadTop,
					playDrawablePadStart, playDrawablePadTop
				)

				// The cover takes the bitmap's own size, so this drawable resizes to the loaded
				// image, not to the requested width×height.
				cover.setBounds(0, 0, drawableWidth, drawableHeight)
				setCurrentDrawable(cover)
			} else {
				setCurrentDrawable(bitmapDrawable)
			}
		}

		/**
		 * Null is ignored; otherwise the given drawable replaces the shown one.
		 */
		override fun onLoadCleared(drawable: Drawable?) {
			if (drawable == null) return
			setCurrentDrawable(drawable)
		}

		/**
		 * Null is ignored; otherwise the given drawable replaces the shown one.
		 */
		override fun onLoadFailed(drawable: Drawable?) {
			if (drawable == null) return
			setCurrentDrawable(drawable)
		}

	}

	/**
	 * Bounds come from the incoming drawable, so this drawable always takes the size of what it
	 * shows.
	 */
	private fun setCurrentDrawable(drawable: Drawable) {
		bounds = drawable.bounds
		currentDrawable = drawable
		invalidateSelf()
	}

	override fun draw(canvas: Canvas) {
		currentDrawable?.draw(canvas)
	}

	/**
	 * Alpha and filter reach only the drawable shown now. One swapped in later keeps its own
	 * settings.
	 */
	override fun setAlpha(alpha: Int) {
		currentDrawable?.alpha = alpha
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
		currentDrawable?.colorFilter = colorFilter
	}

	@Suppress("DeprecatedCallableAddReplaceWith")
	@Deprecated("Deprecated in Java")
	override fun getOpacity(): Int = currentDrawable?.opacity ?: PixelFormat.OPAQUE

	/**
	 * Forwards bounds so the shown drawable keeps filling this one.
	 */
	override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
		currentDrawable?.setBounds(left, top, right, bottom)
		super.setBounds(left, top, right, bottom)
	}

}
