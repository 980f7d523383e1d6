/*
 * Holds the single text view of a user detail info row and passes the item click listener to the
 * base holder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

class UserDetailInfoHolder(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) :
    BaseViewHolder(
        R.layout.list_item_user_detail_info,

        parent,

        onItemClickListener
    ) {


    val textView: TextView = itemView.findViewById(R.id.text)


}
