/*
 * Lists importable users, channels and group conversations as selectable rows with click and
 * long-click handling. On every bind, the holder is stored by position in the selector's holder
 * cache as a weak reference. Its selection state is applied before its content is set. Stable ids
 * come from each item's id. Each holder receives both listeners and the current selector when
 * created, so these must be set before rows are made.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.ui.adapters.holders.BaseSelectableViewHolder
import com.zallano.ui.adapters.holders.ImportChannelHolder
import com.zallano.ui.adapters.holders.ImportGroupHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.UserSelectableHolder
import com.zallano.ui.util.ItemSelector
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.DrawableUtils
import com.zallano.util.ThemeUtils
import java.lang.ref.WeakReference

open class UserImportAdapter(
        private val glide: RequestManager,
        selector: ItemSelector
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<AdapterItem> = ArrayList()
    @JvmField
    var clickListener: OnItemClickListener? = null
    var longClickListener: OnItemLongClickListener? = null
    /**
     * Replacing the selector changes which one later binds use, but holders already created keep
     * the selector they were built with.
     */
    var selector: ItemSelector = selector

    /**
     * deactivated is only a constructor parameter and is not kept. userIds gives the member count
     * for channel and group rows, and iconColor is read only by channel rows.
     */
    open class AdapterItem internal constructor(
            val id: Long,
            val type: Int,
            val name: String?,
            val email: String?,
            val avatar: Avatar?,
            val selectable: Boolean,
            @JvmField val userIds: LongArray?,
            @JvmField @param:DrawableRes val iconResId: Int,
            @JvmField @field:ColorInt val iconColor: Int,
            deactivated: Boolean,
            val description: CharSequence?
    )

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder from onCreateViewHolder must be a BaseSelectableViewHolder, or this cast
        // throws.
        val selectableHolder = holder as BaseSelectableViewHolder
        // Keyed by position, so a later bind at the same position replaces the earlier entry. The
        // weak reference does not keep the holder alive.
        selector.holderCache.holders.put(position, WeakReference(selectableHolder))
        selector.bindSelection(selectableHolder)

        val item = items[position]

        when (selectableHolder.itemViewType) {
            // User.
            0 -> {
                val userSelectableHolder = selectableHolder as UserSelectableHolder
                userSelectableHolder.bindUser(item.id, item.name, item.email, item.avatar, item.selectable, -1, item.description)
            }

            // Channel.
            1 -> {
                val holder = selectableHolder as ImportChannelHolder
                holder.mName.text = item.name
                val userIds = item.userIds
                if (userIds != null) {
                    // An empty array gives a count of 0, which still picks a plural form and fills
                    // in 0.
                    val userCount = userIds.size

                    // For example, 3 user ids select the users_count form for 3, and its counter
                    // key is filled with 3. Every plural form must contain that key for the put to
                    // succeed.
                    val quantityString = holder.mDescription.resources.getQuantityString(R.plurals.users_count, userCount)
                    val phrase = Phrase.from(quantityString)
                    phrase.put("counter", userCount)
                    holder.mDescription.text = phrase.format()
                } else {
                    // The text is cleared so a recycled row does not keep the previous item's
                    // count.
                    holder.mDescription.text = null
                }

                // Channel icons are tinted with the item's own iconColor.
                holder.mIcon.setImageDrawable(DrawableUtils.getTintedDrawable(holder.itemView.context, item.iconResId, item.iconColor))
            }

            // Group conversation.
            2 -> {
                val holder = selectableHolder as ImportGroupHolder
                holder.mName.text = item.name

                val userIds = item.userIds
                if (userIds != null) {
                    val userCount = userIds.size

                    val quantityString = holder.mDescription.resources.getQuantityString(R.plurals.users_count, userCount)
                    val phrase = Phrase.from(quantityString)
                    phrase.put("counter", userCount)
                    holder.mDescription.text = phrase.format()
                } else {
                    holder.mDescription.text = null
                }

                with(holder.mIcon) {
                    // Group icons ignore iconColor and take their tint from the theme's
                    // colorControlNormal.
                    val drawable = DrawableUtils.createTintedDrawable(context, item.iconResId, 0, ThemeUtils.getThemeColorStateList(context.theme, R.attr.colorControlNormal))
                    setImageDrawable(drawable)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only codes 0 to 2 are valid, and any other code throws IllegalArgumentException.
            0 -> UserSelectableHolder(viewGroup, glide, clickListener, longClickListener, selector)
            1 -> ImportChannelHolder(viewGroup, clickListener, longClickListener, selector)
            2 -> ImportGroupHolder(viewGroup, clickListener, longClickListener, selector)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * There is no bounds check, so a position outside items throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = items[position]
}
