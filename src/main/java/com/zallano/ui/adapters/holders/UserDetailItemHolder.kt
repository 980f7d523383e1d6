/*
 * Holds the icon, title, description and action text views of a user detail row. The constructor
 * is private, so every instance comes from create, which hides the action text; binding code that
 * needs it must make it visible again.
 */
package com.zallano.ui.adapters.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zallano.R
import com.zallano.ui.widgets.SmartListTextView

class UserDetailItemHolder private constructor(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) :
    BaseViewHolder(
        R.layout.list_item_user_detail,

        parent,

        onItemClickListener
    ) {

    val iconView: ImageView = itemView.findViewById(R.id.icon)

    val titleView: TextView = itemView.findViewById(R.id.title)

    val descriptionView: SmartListTextView = itemView.findViewById(R.id.description)

    val actionTextView: TextView = itemView.findViewById(R.id.action_text)


    companion object {

        fun create(parent: ViewGroup, onItemClickListener: OnItemClickListener?): UserDetailItemHolder =

            UserDetailItemHolder(parent, onItemClickListener).apply {

                // GONE rather than INVISIBLE, so the hidden action text takes no room in the row.
                actionTextView.visibility = View.GONE

            }

    }

}
