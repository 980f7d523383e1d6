/*
 * Shows a media image in a list row. Its nested Glide target resizes the `ImageView` so the row
 * keeps a fixed pixel height and takes a width derived from the loaded image. The target also acts
 * as a `Transition.ViewAdapter`, so a Glide transition can read the view's current drawable
 * through `getCurrentDrawable` and swap in the new one through `setDrawable`.
 */
package app.media2

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import app.list.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import app.util5.AppUtils
import com.zallano.util.ThemeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.RequestManager
import com.zallano.R

open class MediaImageViewHolder(
    parent: ViewGroup,
    val glide: RequestManager,
    clickListener: OnItemClickListener,
) : BaseViewHolder(R.layout.list_item_media_image, parent, clickListener) {

    /**
     * Passes Int.MIN_VALUE for both dimensions to CustomTarget.
     */
    class DrawableImageTarget(
        private val imageView: ImageView,
        private val mediaHeight: Int,
    ) : CustomTarget<Drawable>(Int.MIN_VALUE, Int.MIN_VALUE), Transition.ViewAdapter {

        /**
         * Glide calls this when the request is cleared, so the view stops showing the old resource
         * and shows the given drawable instead.
         */
        override fun onLoadCleared(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun setDrawable(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun getView(): android.view.View = imageView

        override fun getCurrentDrawable(): Drawable? {
            return imageView.drawable
        }

        override fun onLoadFailed(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?,
        ) {
            // Derives the width from the fixed `mediaHeight` and the drawable's intrinsic width
            // and height, so the row height stays constant and only the width varies per image.
            val newWidth = AppUtils.scaleDimension(
                mediaHeight,
                resource.intrinsicWidth,
                resource.intrinsicHeight
            )
            val params = imageView.layoutParams as ViewGroup.LayoutParams
            params.width = newWidth
            // The params are assigned back to the view so the new width takes effect; mutating the
            // params object alone does not trigger a new layout pass.
            imageView.layoutParams = params

            // `transition` returns true when it has put the resource on the view itself. If there
            // is no transition, or it declines, the drawable is set directly so the image still
            // appears.
            if (transition?.transition(resource, this) != true) {
                imageView.setImageDrawable(resource)
            }
        }
    }

    protected val image: ImageView = itemView.findViewById(R.id.image)
    private val placeholder = ColorDrawable(
        ThemeUtils.getThemeColor(itemView.context.theme, R.attr.colorControlDimmed)
    )
    /**
     * Height in pixels read from a dimension resource; each loaded image is scaled against it.
     */
    private val mediaHeight = itemView.resources.getDimensionPixelSize(
        R.dimen.bottomsheet_media_height
    )
}
