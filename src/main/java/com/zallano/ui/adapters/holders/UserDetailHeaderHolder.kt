/*
 * Holds the title and description views of a user detail header row; it takes no click listener.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

class UserDetailHeaderHolder(
    parent: ViewGroup

) : BaseViewHolder(R.layout.list_item_user_detail_header, parent) {

    val titleView: TextView = itemView.findViewById(R.id.title)

    val descriptionView: TextView = itemView.findViewById(R.id.description)


}
