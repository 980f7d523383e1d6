/*
 * Backs a conversation-settings list that mixes headers, action buttons, a mute switch, a title
 * row and selectable users, each chosen by AdapterItem.viewType. Rows have stable ids taken from
 * itemId. onCreateViewHolder maps every view type to its holder, and onBindViewHolder copies the
 * matching AdapterItem fields into it. The two secondary AdapterItem constructors fill the fields
 * a row kind does not use with fixed defaults.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.adapters.holders.ConversationEditMuteHolder
import com.zallano.ui.adapters.holders.ConversationEditTitleHolder
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.ListActionButtonHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.UserSelectableHolder
import com.zallano.ui.widgets.avatar.core.Avatar

open class ConversationEditAdapter(protected val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set before any action-button row is created, since those holders take it with a
     * non-null assertion; the mute, title and contact holders accept null.
     */
    var onItemClickListener: OnItemClickListener? = null
    internal val items = ArrayList<AdapterItem>()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].itemId

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The flag button uses the same layout as the plain icon button; only the alert variant
        // has its own layout.
        return when (viewType) {
            TYPE_ICON_ACTION_BUTTON ->
                ListActionButtonHolder(R.layout.list_item_action_button, parent, onItemClickListener!!)
            TYPE_ICON_ACTION_BUTTON_ALERT ->
                ListActionButtonHolder(R.layout.list_item_action_button_alert, parent, onItemClickListener!!)
            TYPE_FLAG_ACTION_BUTTON ->
                ListActionButtonHolder(R.layout.list_item_action_button, parent, onItemClickListener!!)
            TYPE_HEADER -> HeaderHolder(parent)
            TYPE_MUTE -> ConversationEditMuteHolder(parent, onItemClickListener)
            TYPE_TITLE -> ConversationEditTitleHolder(parent, onItemClickListener)
            TYPE_CONTACT -> UserSelectableHolder(parent, glide, onItemClickListener)
            else -> throw IllegalArgumentException("unknown view type:$viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                val headerHolder = holder as HeaderHolder
                headerHolder.title.text = item.title
            }
            TYPE_FLAG_ACTION_BUTTON, TYPE_ICON_ACTION_BUTTON, TYPE_ICON_ACTION_BUTTON_ALERT -> {
                val buttonHolder = holder as ListActionButtonHolder
                // Title and icon are nullable on the holder, so each is set only when present.
                buttonHolder.title?.text = item.title
                buttonHolder.icon?.setImageResource(item.iconResId)
            }

            TYPE_MUTE -> {
                val muteHolder = holder as ConversationEditMuteHolder
                muteHolder.mTitle.text = item.title
                // A null subtitle hides the view instead of showing it empty.
                if (item.subtitle != null) {
                    muteHolder.mSubTitle.text = item.subtitle
                    muteHolder.mSubTitle.visibility = View.VISIBLE
                } else {
                    muteHolder.mSubTitle.visibility = View.GONE
                }
                muteHolder.mSwitchCompat.isChecked = item.checked
            }
            TYPE_TITLE -> {
                val titleHolder = holder as ConversationEditTitleHolder
                titleHolder.mTitle.text = item.title
                // Unlike the mute row, the subtitle is written as it is here, even when null, and
                // the view stays visible.
                titleHolder.mSubTitle.text = item.subtitle
            }
            // The fifth argument is always false here; detail holds the userId when the item came
            // from the user-selectable constructor.
            TYPE_CONTACT -> (holder as UserSelectableHolder).bindUser(item.groupId, item.title, item.subtitle, item.avatar, false, item.extraId, item.detail)
        }
    }

    /**
     * The primary constructor takes every field. The action-button constructor sets groupId and
     * extraId to -1, checked to false and leaves subtitle, avatar and detail null. The
     * user-selectable constructor sets iconResId to 0 and enabled to false, and stores userId as
     * detail.
     */
    class AdapterItem(val itemId: Long, val groupId: Long, val viewType: Int,
                      val sortOrder: Long, val title: CharSequence?,
                      val subtitle: CharSequence?, val avatar: Avatar?, val iconResId: Int,
                      val checked: Boolean, val extraId: Long, val enabled: Boolean, val detail: CharSequence?) {

        // action button
        constructor(itemId: Long, viewType: Int, sortOrder: Long,
                    title: CharSequence?, iconResId: Int, enabled: Boolean) : this(itemId, -1, viewType, sortOrder,
                title, null, null, iconResId, false, -1, enabled, null)

        // user selectable

        constructor(itemId: Long, groupId: Long, viewType: Int, sortOrder: Long,
                    title: CharSequence?, subtitle: CharSequence?, avatar: Avatar?,
                    extraId: Long, checked: Boolean, userId: CharSequence?) : this(itemId, groupId, viewType, sortOrder,
                title, subtitle, avatar, 0, checked, extraId, false, userId)
    }

    companion object {
        /**
         * View types are negative except the header at 0; each must stay distinct so
         * onCreateViewHolder picks the right holder.
         */
        internal val TYPE_CONTACT = -4
        internal val TYPE_TITLE = -1
        internal val TYPE_MUTE = -2
        internal val TYPE_FLAG_ACTION_BUTTON = -3
        internal val TYPE_ICON_ACTION_BUTTON = -5
        internal val TYPE_ICON_ACTION_BUTTON_ALERT = -6
        internal val TYPE_HEADER = 0
    }
}
