/*
 * Base class for recipient-picking adapters. It holds the item list, a map of users by id used
 * while binding, and the shared selection object. Ids, counts and view types are answered straight
 * from items, while subclasses create and bind the holders.
 */
package com.zallano.ui.adapters

import androidx.recyclerview.widget.RecyclerView

import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import app.ui.common.RecipientSelection as RecipientsSelector
import com.zallano.util.ConversationAvatarPair

abstract class BaseRecipientsAdapter(
        protected val recipientsSelector: RecipientsSelector
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners are lateinit and must be assigned before any subclass hands them to a holder.
     */
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onItemLongClickListener: OnItemLongClickListener

    val items = ArrayList<AdapterItem>()
    /**
     * Filled by callers and passed to recipient holders on bind. An id missing from it is not
     * handled here.
     */
    val usersById: MutableMap<Long, User> = mutableMapOf()

    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].type

    /**
     * Redraws only the first row whose recipient equals the given one (compared with ==), so its
     * holder re-reads the selection. The item stays in the list, and no match does nothing.
     */
    fun removeRecipient(recipient: Recipient) {
        items.forEachIndexed { position, item ->
            if (item.recipient == recipient) {
                notifyItemChanged(position)
                return
            }
        }
    }

    /**
     * The defaults let header and conversation rows leave the recipient-specific fields empty.
     */
    data class AdapterItem(
            val id: Long,
            val type: Int,
            val recipient: Recipient? = null,
            val title: CharSequence? = null,
            val snippet: CharSequence? = null,
            val avatarPair: ConversationAvatarPair? = null,
            val archived: Boolean = false,
            val bot: Boolean = false,
            val enabled: Boolean = true
    )
}
