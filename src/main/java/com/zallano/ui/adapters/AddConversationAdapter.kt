/*
 * Lists recent conversations, recipients and headers for choosing who to message. It reuses the
 * item list, listeners, user map and selection held by BaseRecipientsAdapter. View type 1 is a
 * conversation row, 2 and 3 share the recipient row, 4 is a header, and any other type throws.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.RecentConversationHolder
import com.zallano.ui.adapters.holders.RecipientHolder
import app.ui.common.RecipientSelection as RecipientsSelector

class AddConversationAdapter(
        private val requestManager: RequestManager,
        recipientsSelector: RecipientsSelector
) : BaseRecipientsAdapter(recipientsSelector) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> RecentConversationHolder(parent, requestManager, onItemClickListener)
            // Both lateinit listeners must be set before the first row of these types is created,
            // or reading them throws.
            2, 3 -> RecipientHolder.create(parent, requestManager, onItemClickListener, onItemLongClickListener)
            4 -> HeaderHolder(parent)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            2, 3 -> (holder as RecipientHolder).run {
                // Selection is read from the shared selector on every bind. A notifyItemChanged on
                // a row, as in removeRecipient, therefore refreshes its selected state.
                val selected = recipientsSelector.containsRecipient(item.recipient)
                bind(item.recipient, item.snippet, item.enabled, selected, usersById)
            }
            4 -> (holder as HeaderHolder).run {
                mTitle.text = item.title
            }
            1 -> (holder as RecentConversationHolder).run {
                mNameView.text = item.title
                // Type 1 items must have avatarPair set, or the !! throws. After that check, the
                // next line reads it without one.
                mAvatarView.setForegroundAvatar(item.avatarPair!!.foreground)
                mAvatarView.setBackgroundAvatar(item.avatarPair.background)
                mDescriptionView.text = item.snippet
                // Hidden with GONE, not INVISIBLE, so a non-archived row does not keep the label's
                // space.
                mArchivedView.visibility = if (item.archived) View.VISIBLE else View.GONE
                mNameView.requestLayout()
            }
        }
    }
}
