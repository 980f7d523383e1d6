package app.media2

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import app.list.holders.BaseViewHolder
import app.list.holders.ClickListener
import app.util5.AppUtils
import b6.c_2
import app.transition.d_2
import com.bumptech.glide.i_2
import com.zallano.R

open class MediaImageViewHolder(
    parent: ViewGroup,
    val glide: i_2,
    clickListener: ClickListener,
) : BaseViewHolder(R.layout.list_item_media_image, parent, clickListener) {

    /**
     * Passes Int.MIN_VALUE for both dimensions to c_2.
     */
    class DrawableImageTarget(
        private val imageView: ImageView,
        private val mediaHeight: Int,
    ) : c_2<Drawable>(Int.MIN_VALUE, Int.MIN_VALUE), d_2.a_2 {

        override fun l(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun g(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun f(): Drawable? {
            return imageView.drawable
        }

        override fun a(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun i(
            resource: Drawable,
            transition: d_2<in Drawable>?,
        ) {
            // Only the width is recomputed, from the fixed media height and the drawable's
            // intrinsic size. The height stays as laid out.
            val newWidth = AppUtils.scaleDimension(
                mediaHeight,
                resource.intrinsicWidth,
                resource.intrinsicHeight
            )
            val params = imageView.layoutParams as ViewGroup.LayoutParams
            params.width = newWidth
            // Reassigning layoutParams makes the view request a new layout so the new width takes
            // effect.
            imageView.layoutParams = params

            // A null transition, or one that does not report true, means nothing displayed the
            // resource, so it is set directly.
            if (transition?.a(resource, this) != true) {
                imageView.setImageDrawable(resource)
            }
        }
    }

    protected val image: ImageView = itemView.findViewById(R.id.image)
    /**
     * The dimmed theme colour is resolved once per holder.
     */
    private val placeholder = ColorDrawable(
        AppUtils.getThemeColor(itemView.context.theme, R.attr.colorControlDimmed)
    )
    /**
     * This fixed pixel height drives the width computed in DrawableImageTarget.
     */
    private val mediaHeight = itemView.resources.getDimensionPixelSize(
        R.dimen.bottomsheet_media_height
    )
}
