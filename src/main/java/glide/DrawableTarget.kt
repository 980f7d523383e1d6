package glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target of a fixed size for loads whose result a RequestListener takes; the resource
 * itself is not used here.
 */
abstract class DrawableTarget(width: Int, height: Int) : CustomTarget<Drawable>(width, height) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
    }
}
