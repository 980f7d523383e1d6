/*
 * Shows a list of users, each bound into a UserSelectableHolder, with selection handled by an
 * ItemSelector. Stable ids come from each user's modelId. On each bind, the holder is first cached
 * in the selector by position, then the selector binds its selection, and then the row is filled
 * from the user. Click listeners are read only when a holder is created, so they must be set
 * before rows first appear.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.model.AwayMode
import com.zallano.model.User
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.UserSelectableHolder
import com.zallano.ui.util.ItemSelector
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.TimeOffUtils
import java.lang.ref.WeakReference

class UserManagementAdapter(
        val glide: RequestManager,
        var selector: ItemSelector,
        var selectedUserId: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter never calls a notify method itself, so code that changes this list must notify
     * it.
     */
    val items = mutableListOf<User>()

    var clickListener: OnItemClickListener? = null
    var longClickListener: OnItemLongClickListener? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids depend on modelId being unique across the list; two users with the same modelId
     * would confuse RecyclerView's stable-id tracking.
     */
    override fun getItemId(position: Int): Long = items[position].modelId

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder reaching here is a UserSelectableHolder, because onCreateViewHolder creates
        // no other type.
        val viewHolder = holder as UserSelectableHolder
        // Remember the holder bound at this position.
        selector.holderCache.holders.put(position, WeakReference(viewHolder))
        selector.bindSelection(viewHolder)
        val item = items[position]
        // The adapter-wide selectedUserId goes to every row. Changing the field alone does not
        // rebind rows already on screen.
        viewHolder.bindUser(
                item.modelId,
                item.name,
                item.email,
                AvatarFactory.fromUser(item),
                item.setupPending,
                selectedUserId,
                TimeOffUtils.buildTimeOffChipTitle(viewHolder.timeOffView.context, item.awayMode as AwayMode?, item.timeZone)
        )
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        // The listeners are read here, so a holder created before a listener is assigned keeps the
        // old value, which may be null.
        return UserSelectableHolder(parent, glide, clickListener, longClickListener, selector)
    }
}
