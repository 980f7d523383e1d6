/*
 * Holds a navigation list section header and its title view. The layout is chosen once at
 * construction: the new layout when NEW_MOBILE_LAYOUT is on, the old one otherwise.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag

class NavigationHeaderHolder(
    parent: ViewGroup
) : BaseViewHolder(
    run {
        if (Twist.featureFlags(parent.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
            R.layout.list_item_navigation_header
        } else {
            R.layout.list_item_navigation_header_old
        }
    },
    parent
) {
    var titleView = itemView.findViewById<TextView>(R.id.title)
}
