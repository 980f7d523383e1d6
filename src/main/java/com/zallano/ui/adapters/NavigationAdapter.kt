package com.zallano.ui.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.NavigationHeaderHolder
import com.zallano.ui.adapters.holders.NavigationItemHolder
import com.zallano.ui.adapters.holders.NavigationWorkspaceHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable
import com.zallano.ui.widgets.drawables.CircleTextDrawable
import com.zallano.util.AvatarUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.ThemeUtils
import com.zallano.util.loadDrawable

/**
 * Adapter for the navigation list. Stable IDs come from NavigationItem.id, so every item in the
 * list needs a distinct id.
 */
class NavigationAdapter(val glide: RequestManager) : RecyclerView.Adapter<BaseViewHolder>() {
    val items = mutableListOf<NavigationItem>()
    /**
     * Must be assigned before the first workspace or item holder is created, or reading it throws
     * UninitializedPropertyAccessException. Header holders never read it.
     */
    lateinit var onItemClickListener: OnItemClickListener

    init {
        // RecyclerView throws if this is changed after an observer is registered, so it is set in
        // the constructor.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int) = items[position].id
    override fun getItemViewType(position: Int) = items[position].type

    // View types: 1 is a workspace, 3 is a header, anything else is a navigation item.
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val workspaceHolder = holder as NavigationWorkspaceHolder
                val item = items[position]
                workspaceHolder.itemView.isEnabled = item.enabled
                workspaceHolder.titleView.text = item.title
                // Workspace rows must carry an avatar. A null one throws IllegalStateException
                // here.
                workspaceHolder.avatarView.setAvatar(checkNotNull(item.avatar))
                workspaceHolder.unreadView.visibility = if (item.unreadText != null) View.VISIBLE else View.GONE
                workspaceHolder.unreadView.text = item.unreadText
                // Workspace rows must also set selected. A null value throws
                // IllegalArgumentException.
                workspaceHolder.itemView.isActivated = requireNotNull(item.selected)
            }
            3 -> {
                val headerHolder = holder as NavigationHeaderHolder
                val item = items[position]
                headerHolder.titleView.text = item.title
                if (item.colored) {
                    val theme = headerHolder.itemView.context.theme
                    headerHolder.titleView.setTextColor(ThemeUtils.resolveColor(theme, R.attr.colorAccent))
                }
            }
            else -> {
                val itemHolder = holder as NavigationItemHolder
                val item = items[position]
                itemHolder.itemView.isEnabled = item.enabled
                itemHolder.titleView.text = item.title
                // Icon precedence is the avatar first, then iconResId, then a circle showing
                // initials of the title.
                val drawable: Drawable? = when {
                    item.avatar != null -> AvatarDrawable(itemHolder.itemView.context).apply {
                        setGlide(itemHolder.glide)
                        setAvatar(item.avatar)
                    }
                    item.iconResId != null -> itemHolder.itemView.context.loadDrawable(item.iconResId)
                    else -> {
                        val title = item.title.toString()
                        CircleTextDrawable(itemHolder.iconView.context).apply {
                            setText(AvatarUtils.getInitials(title))
                            setBold(true)
                            setTextSize(itemHolder.iconTextSize)
                            setColor(
                                if (item.selected == true) {
                                    AvatarUtils.getColor(null, title)
                                } else {
                                    val theme = itemHolder.itemView.context.theme
                                    ThemeUtils.resolveColor(theme, R.attr.colorControlNormal)
                                }
                            )
                        }
                    }
                }
                itemHolder.iconView.setImageDrawable(drawable)
                // Some item layouts have no subtitle or unread view, so these binds are skipped
                // when the view is absent.
                itemHolder.subtitleView?.let {
                    it.visibility = if (item.subtitle != null) View.VISIBLE else View.GONE
                    it.text = item.subtitle
                }
                itemHolder.unreadView?.let {
                    it.visibility = if (item.unreadText != null) View.VISIBLE else View.GONE
                    it.text = item.unreadText
                }
                // When selected is null, the activated state is left as the recycled view last had
                // it.
                item.selected?.let {
                    itemHolder.itemView.isActivated = it
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> NavigationWorkspaceHolder(parent, glide, onItemClickListener)
            3 -> NavigationHeaderHolder(parent)
            else -> {
                // Only type 4 gets a layout here, and any other type throws. NEW_MOBILE_LAYOUT
                // decides which of the two layouts is inflated.
                val listener = onItemClickListener
                val context = parent.context
                val twist = Twist.getFeatureFlags(context)
                val useNewRedesign = twist.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
                val layoutId = when {
                    viewType == 1 -> R.layout.list_item_navigation_item_with_count
                    useNewRedesign && viewType == 4 -> R.layout.list_item_navigation_item
                    viewType == 4 -> R.layout.list_item_navigation_item_old
                    else -> throw IllegalArgumentException("unsupported type: $viewType")
                }
                NavigationItemHolder(layoutId, parent, glide, listener)
            }
        }
    }

    /**
     * The type field selects the row: 1 is a workspace, 3 is a header, and 4 is a navigation item.
     */
    data class NavigationItem(
        val id: Long,
        val type: Int,
        val enabled: Boolean = true,
        val title: CharSequence? = null,
        val subtitle: CharSequence? = null,
        val iconResId: Int? = null,
        val unreadText: CharSequence? = null,
        val selected: Boolean? = null,
        val avatar: Avatar? = null,
        val colored: Boolean = false
    )
}
