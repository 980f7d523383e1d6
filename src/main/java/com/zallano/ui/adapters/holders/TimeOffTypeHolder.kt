/*
 * Holds the avatar, title and radio button of a time-off type row. textView returns the same title
 * view, with no second lookup.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class TimeOffTypeHolder(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) : BaseViewHolder(R.layout.list_item_time_off_type, parent, onItemClickListener) {

    val avatarView: AvatarView = itemView.findViewById(R.id.avatar)

    val titleView: TextView = itemView.findViewById(R.id.title)

    /** The name TimeOffTypeAdapter reads the title by. */
    val textView: TextView get() = titleView

    val radioButton: RadioButton = itemView.findViewById(R.id.radio)

}
