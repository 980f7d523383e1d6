/*
 * Binds a channel management option row with an icon, label, description and radio button, and
 * passes changes of the button to the caller as a Boolean. The checked listener is wrapped in
 * SafeCheckedChangeListener. bindItem sets a tag under R.id.safe_compound_button_key around its
 * own call to set the checked state, so that change can be told apart from a user tap.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.zallano.R
import com.zallano.ui.adapters.ChannelManagementAdapter
import common.AddRecipientsClickListener
import app.util2.SafeCheckedChangeListener as CheckedChangeListener

class ChannelManagementRadioFieldHolder(
    parent: ViewGroup,
    onChangedListener: (Boolean) -> Unit,
) : BaseViewHolder(R.layout.list_item_channel_management_radio_field, parent) {

    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val labelView: TextView = itemView.findViewById(R.id.label)
    val descriptionView: TextView = itemView.findViewById(R.id.description)
    val radioButton: RadioButton

    init {
        this.radioButton = itemView.findViewById<RadioButton>(R.id.button).apply {
            setOnCheckedChangeListener(CheckedChangeListener(this) { _, isChecked ->
                onChangedListener(isChecked as Boolean)
            })
        }

        itemView.setOnClickListener(AddRecipientsClickListener(this))
    }

    fun bindItem(item: ChannelManagementAdapter.AdapterItem) {
        // A null icon resource leaves the previous icon in place, and a null checked value leaves
        // the button as it was.
        item.iconRes?.let(iconView::setImageResource)
        labelView.setText(item.text)
        descriptionView.setText(item.description)
        item.checked?.let {
            // Mark the change as programmatic while the checked state is set.
            radioButton.setTag(R.id.safe_compound_button_key, true)
            radioButton.isChecked = it
            // The tag is cleared straight after, so that later changes are not marked as
            // programmatic.
            radioButton.setTag(R.id.safe_compound_button_key, false)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
