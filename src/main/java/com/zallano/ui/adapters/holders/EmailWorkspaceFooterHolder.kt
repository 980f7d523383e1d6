/*
 * Footer row with a description and a switch; each checked-state change of the switch reports the
 * row's position, view type and id to the listener.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zallano.R
import com.zallano.ui.listeners.TextTouchListener

class EmailWorkspaceFooterHolder(
        parent: ViewGroup,
        switchClickListener: OnItemClickListener
) : BaseViewHolder(R.layout.list_item_email_workspace_footer, parent) {
    val description: TextView
    val switchButton: SwitchCompat

    init {
        description = itemView.findViewById(R.id.description)
        description.setOnTouchListener(TextTouchListener(itemView, null, null))
        switchButton = itemView.findViewById(R.id.switch_button)
        // The new checked state is not passed on, so the listener reads switchButton itself;
        // setting isChecked in code fires this too.
        switchButton.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            val position = adapterPosition
            if (position != -1) {
                switchClickListener.onItemClick(
                        position,
                        itemViewType,
                        itemId
                )
            }
        }
    }
}
