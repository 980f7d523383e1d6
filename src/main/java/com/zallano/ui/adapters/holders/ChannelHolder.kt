/*
 * Holds a channel row whose layout is chosen by the caller. bindChannel fills the name, a tinted
 * icon, the private marker and an optional text marker. The NEW_MOBILE_LAYOUT flag is read once,
 * when the holder is created, and controls whether the private marker can show.
 */
package com.zallano.ui.adapters.holders

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag

class ChannelHolder(
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
        clickListener: OnItemClickListener?
) : BaseViewHolder(layoutId, parent, clickListener) {

    val nameView = itemView.findViewById<TextView>(R.id.name)
    val iconView = itemView.findViewById<ImageView>(R.id.icon)
    val privateMarkerView = itemView.findViewById<ImageView>(R.id.private_marker)
    /**
     * This is nullable because a layout passed in may lack R.id.marker, in which case bindChannel
     * skips it.
     */
    val markerView = itemView.findViewById<TextView?>(R.id.marker)

    val newMobileLayout = itemView.context.let {
        Twist.getFeatureManager(it).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    fun bindChannel(
            channelName: CharSequence,
            @ColorInt channelColor: Int,
            @DrawableRes iconRes: Int,
            @ColorInt iconColor: Int,
            isPrivate: Boolean,
            marker: CharSequence?
    ) {
        nameView.run {
            text = channelName
            // A channelColor of 0 leaves the text colour as it was, so a recycled row keeps
            // whatever colour its last bind set.
            if (channelColor != 0) {
                setTextColor(channelColor)
            }
        }
        iconView.run {
            setImageResource(iconRes)
            // The single iconColor becomes a tint used for every view state.
            imageTintList = ColorStateList.valueOf(iconColor)
        }
        privateMarkerView.isVisible = newMobileLayout && !isPrivate
        markerView?.run {
            // A null marker hides the view and clears its text.
            isVisible = (marker != null)
            text = marker
        }
    }

    companion object
}
