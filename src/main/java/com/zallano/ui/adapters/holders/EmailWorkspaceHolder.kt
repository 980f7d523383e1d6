package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.zallano.R

/**
 * A view holder that displays an email workspace in a RecyclerView.
 *
 * @param parent The parent view group that this view holder belongs to.
 * @param onItemClickListener The click listener for the email workspace.
 */
class EmailWorkspaceHolder(
        parent: ViewGroup,
        onItemClickListener: OnItemClickListener?
) : BaseViewHolder(R.layout.list_item_email_workspace, parent, onItemClickListener) {

    /**
     * The radio button to select this email workspace.
     */
    val radio: RadioButton

    /**
     * The title TextView displaying the email workspace title.
     */
    val title: TextView

    /**
     * The radio button gets no listener of its own. Selection is reported only through the item
     * click listener given to the base class.
     */
    init {

        // Retrieve the required views from the item layout.
        radio = itemView.findViewById(R.id.radio)
        title = itemView.findViewById(R.id.title)
    }
}
