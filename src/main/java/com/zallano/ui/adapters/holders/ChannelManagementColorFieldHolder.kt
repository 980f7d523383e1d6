/*
 * Shows a spinner of channel colors and passes each selection to the caller as a position. The
 * spinner's adapter is built from ChannelColor.VALUES, so that position indexes that list.
 */
package com.zallano.ui.adapters.holders

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import com.zallano.R
import com.zallano.ui.adapters.ChannelColorAdapter
import com.zallano.util.ChannelColor

class ChannelManagementColorFieldHolder(
    parent: ViewGroup,
    onChangedListener: (Int) -> Unit,
) : BaseViewHolder(R.layout.list_item_channel_management_color_field, parent) {

    val spinner: Spinner = itemView.findViewById(R.id.color)

    init {
        spinner.adapter = ChannelColorAdapter(ChannelColor.VALUES)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The raw position is passed on, so the caller maps it back into
                // ChannelColor.VALUES; when the selection is cleared, nothing is reported.
                onChangedListener(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

}
