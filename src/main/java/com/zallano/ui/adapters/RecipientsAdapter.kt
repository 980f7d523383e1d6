/*
 * Adds view creation and binding for recipient rows and section headers on top of
 * BaseRecipientsAdapter. The items, recipientsSelector, usersById and click listeners used here
 * are inherited from it.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.RecipientHolder
import app.ui.common.RecipientSelection as RecipientsSelector

open class RecipientsAdapter(
    private val glide: RequestManager,
    selector: RecipientsSelector
) : BaseRecipientsAdapter(selector) {

    //
    // RecyclerView.Adapter

    // View types: 2 and 3 recipients, 4 header.
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) = when (viewType) {
        // Types 2 and 3 build the same holder and, below, bind the same way.
        2, 3 -> RecipientHolder.create(
            group,
            glide,
            onItemClickListener,
            onItemLongClickListener
        )
        4 -> HeaderHolder(group)
        else -> throw IllegalArgumentException("unknown view type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            2, 3 -> {
                val recipientHolder = holder as RecipientHolder
                // Selection is read from the selector on each bind, so a row shows a changed
                // selection only after it is rebound.
                val selected = recipientsSelector.containsRecipient(item.recipient)
                recipientHolder.update(item.recipient, item.snippet, item.enabled, selected, usersById)
            }
            // Header rows use only the item's title.
            4 -> (holder as HeaderHolder).title.text = item.title
        }
    }
}
