/*
 * Holds a banner row with a progress bar capped at 5 and a button. The item click listener is not
 * given to the base holder; it is wired only to the button, wrapped together with this holder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.zallano.R
import listeners.AvatarClickListener

class UserDetailBannerHolder(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) :
    BaseViewHolder(
        R.layout.list_item_user_banner,

        parent
    ) {

    companion object {

        const val PROGRESS_START = 0

    }

    val progressBar: ProgressBar = itemView.findViewById<ProgressBar>(R.id.progress).apply {

        // With PROGRESS_START at 0, progress values run from 0 to 5.
        max = 5

    }

    init {

        val button = itemView.findViewById<Button>(R.id.button)

        // With no listener the button gets no click handler at all.
        if (onItemClickListener != null) {

            button.setOnClickListener(

                AvatarClickListener(

                    this,

                    onItemClickListener

                )

            )

        }

    }

}
