/*
 * Binds one image row of the media sheet and sizes its thumbnail to fit the row. Each holder reads
 * a dimmed theme color for its placeholder and a fixed row height from resources. HolderTarget
 * receives the Glide result at its original size. It widens the ImageView so the image keeps its
 * aspect ratio at that height, then runs the transition or sets the drawable directly. scaledWidth
 * does the width arithmetic.
 */
package com.zallano.ui.widgets.sheet.media.holders

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.zallano.R
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.ThemeUtils
import kotlin.math.roundToInt

class MediaImageHolder(
    parent: ViewGroup,
    val glide: RequestManager,
    clickListener: OnItemClickListener?
) : BaseViewHolder(
    layoutRes = R.layout.list_item_media_image,
    parent = parent,
    onItemClickListener = clickListener
) {
    val imageView: ImageView = itemView.findViewById(R.id.image)
    val placeholder: ColorDrawable
    val mediaHeight: Int

    /** [mediaHeight] under the name the media adapter reads it by. */
    val height: Int get() = mediaHeight

    init {
        val theme = itemView.context.theme
        val color = ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed)
        placeholder = ColorDrawable(color)
        // This is the fixed pixel height every thumbnail in the sheet is scaled to, and the height
        // that HolderTarget is given.
        mediaHeight = itemView.resources.getDimensionPixelSize(R.dimen.bottomsheet_media_height)
    }

    /**
     * The target also acts as its own Transition.ViewAdapter, so Glide transitions read and write
     * the drawable through getCurrentDrawable and setDrawable.
     */
    class HolderTarget(
        val imageView: ImageView,
        val mediaHeight: Int
    ) : CustomTarget<Drawable>(
        SIZE_ORIGINAL,
        SIZE_ORIGINAL
    ), Transition.ViewAdapter {
        override fun getView(): View =
            imageView

        override fun getCurrentDrawable(): Drawable? =
            imageView.drawable

        override fun setDrawable(drawable: Drawable?) =
            imageView.setImageDrawable(drawable)

        override fun onLoadStarted(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            imageView.setImageDrawable(errorDrawable)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            val width = scaledWidth(mediaHeight, resource.intrinsicWidth, resource.intrinsicHeight)
            // Assigning layoutParams back to the view, rather than only mutating the width, makes
            // the view request a new layout so the width takes effect.
            imageView.layoutParams = imageView.layoutParams.also { it.width = width }
            // transition returns false when it did not put the resource into the view itself. In
            // that case, and when no transition is given, the drawable is set directly.
            if (transition == null || !transition.transition(resource, this)) {
                setDrawable(resource)
            }
        }
    }
}

fun scaledWidth(
    height: Int,
    originalWidth: Int,
    originalHeight: Int
): Int {
    // A zero dimension leaves no aspect ratio to scale by, so the width falls back to
    // WRAP_CONTENT.
    if (originalWidth == 0 || originalHeight == 0) {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // For example, a 400×300 image at a height of 150 gives 400*150/300 = 200.0, which rounds to
    // 200.
    val predictedWidth = (originalWidth * height).toFloat() / originalHeight
    return predictedWidth.roundToInt()
}
