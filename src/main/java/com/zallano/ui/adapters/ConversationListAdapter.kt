/*
 * Drives the conversation list: compact conversations, threads, system action buttons and a
 * progress row, each picked by AdapterItem.viewType. onCreateViewHolder turns the compact and
 * thread types into holders with a flag for one variant of each. onBindViewHolder fills texts,
 * unread state and avatars. Items use stable ids, and the list is only reachable through getItems,
 * which hands out the live list so callers edit it and then notify the adapter. Both lateinit
 * listeners must be set before any conversation, thread or button row is created.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.ModelState
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.ConversationHolder
import com.zallano.ui.adapters.holders.GroupConversationHolder
import com.zallano.ui.adapters.holders.ListActionButtonHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.ProgressHolder
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.ConversationAvatarPair

class ConversationListAdapter(
    val glide: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only when the progress row is bound, so after changing it that row must be rebound, for
     * example with notifyItemChanged, to show the new value.
     */
    var showProgress: Boolean = false
    lateinit var onItemClickListener: OnItemClickListener

    private val items = ArrayList<AdapterItem>()
    lateinit var onItemLongClickListener: OnItemLongClickListener

    init {
        setHasStableIds(true)
    }

    /**
     * Returns the backing list itself, not a copy, so edits made through it change what the
     * adapter shows.
     */
    fun getItems(): MutableList<AdapterItem> = items

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].itemId

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // The last argument is true only for TYPE_COMPACT_GDM, so one holder class serves both
            // compact types.
            AdapterItem.TYPE_COMPACT_DM, AdapterItem.TYPE_COMPACT_GDM ->
                return ConversationHolder(
                    viewGroup,
                    glide,
                    onItemClickListener,
                    onItemLongClickListener,
                    viewType == AdapterItem.TYPE_COMPACT_GDM
                )

            // The last argument follows the same pattern, true only for TYPE_CHANNEL_THREAD.
            AdapterItem.TYPE_THREAD, AdapterItem.TYPE_CHANNEL_THREAD ->
                return GroupConversationHolder(
                    viewGroup,
                    glide,
                    onItemClickListener,
                    onItemLongClickListener,
                    viewType == AdapterItem.TYPE_CHANNEL_THREAD
                )

            AdapterItem.TYPE_SYSTEM_ACTION_BUTTON ->
                return ListActionButtonHolder(R.layout.list_item_action_button, viewGroup, onItemClickListener)

            // The progress holder takes no listeners, so this is the only row type that can be
            // created before they are assigned.
            AdapterItem.TYPE_PROGRESS ->
                return ProgressHolder(viewGroup)
        }

        // Reached for any view type outside the six constants.
        throw IllegalArgumentException("unknown view type")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created above must extend BaseViewHolder, or this cast throws.
        val baseViewHolder = holder as BaseViewHolder

        when (baseViewHolder.itemViewType) {
            AdapterItem.TYPE_COMPACT_DM, AdapterItem.TYPE_COMPACT_GDM -> {
                val conversationHolder = baseViewHolder as ConversationHolder
                val item = items[position]
                conversationHolder.bindTexts(item.title, item.detail, item.footer, item.unread)

                item.avatar
                        ?.also { conversationHolder.avatar.setAvatar(it) }
            }
            AdapterItem.TYPE_THREAD, AdapterItem.TYPE_CHANNEL_THREAD -> {
                val groupConversationHolder = baseViewHolder as GroupConversationHolder
                val item = items[position]
                groupConversationHolder.bindTexts(item.title, item.detail, item.footer, item.unread)

                // Thread rows take a foreground and a background avatar from one pair, so both are
                // set together or neither is.
                item.avatarPair
                        ?.also {
                            groupConversationHolder.avatar.setForegroundAvatar(it.foreground)
                            groupConversationHolder.avatar.setBackgroundAvatar(it.background)
                        }
            }
            AdapterItem.TYPE_PROGRESS -> {
                val progressHolder = baseViewHolder as ProgressHolder
                // Progress rows read no item data; their visibility depends only on showProgress
                // at bind time.
                progressHolder.progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
            }
            AdapterItem.TYPE_SYSTEM_ACTION_BUTTON -> {
                val buttonHolder = baseViewHolder as ListActionButtonHolder
                val item = items[position]
                buttonHolder.title?.text = item.title
                buttonHolder.icon?.setImageResource(item.iconResId)
            }
        }
    }

    class AdapterItem(
        val itemId: Long,

        @JvmField
        val viewType: Int,
        val title: CharSequence,
        val description: CharSequence? = null,
        val detail: CharSequence? = null,
        val footer: CharSequence? = null,
        val badge: CharSequence? = null,
        ids: LongArray,
        val avatar: Avatar? = null,
        val avatarPair: ConversationAvatarPair? = null,
        val lastActivity: Long = 0,
        val unread: Boolean = false,
        val pinned: Boolean = false,
        val muted: Boolean = false,
        val starred: Boolean = false,
        val state: ModelState = ModelState.SYNCED,
        val iconResId: Int = 0
    ) {
        companion object {
            /**
             * These compile-time constants, 0 to 5, serve as both item kinds and RecyclerView view
             * types, so they must stay distinct.
             */
            const val TYPE_COMPACT_DM = 0
            const val TYPE_COMPACT_GDM = 1
            const val TYPE_THREAD = 2
            const val TYPE_CHANNEL_THREAD = 3
            const val TYPE_PROGRESS = 4
            const val TYPE_SYSTEM_ACTION_BUTTON = 5
        }
    }
}
