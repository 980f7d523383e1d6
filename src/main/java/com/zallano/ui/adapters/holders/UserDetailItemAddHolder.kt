/*
 * Holds the title of the add row in user details and passes the item click listener to the base
 * holder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

class UserDetailItemAddHolder(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) :
    BaseViewHolder(
        R.layout.list_item_user_detail_add,

        parent,

        onItemClickListener
    ) {

    val titleView: TextView = itemView.findViewById(R.id.title)


}
