/*
 * Holds the icon, name, private marker and checkbox views of a channel checkbox row for an adapter
 * to fill, and sends row clicks to the given listener through BaseViewHolder. It reads the
 * NEW_MOBILE_LAYOUT flag once per holder.
 */
package com.zallano.ui.adapters.holders

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag

class ChannelCheckBoxHolder(parent: ViewGroup, listener: OnItemClickListener?) : BaseViewHolder(
        R.layout.list_item_channel_checkbox,
        parent,
        listener
) {

    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val nameView: TextView = itemView.findViewById(R.id.name)
    val privateMarkerView: View = itemView.findViewById(R.id.private_marker)
    val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    val newMobileLayout = itemView.context.let {
        Twist.getFeatureManager(it).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }
}
