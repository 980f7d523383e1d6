/*
 * A vertical layout holding an optional avatar toolbar header, a reaction row and a grid list of
 * items from a MenuBuilder. It tells the bottom sheet how tall it wants to be. A grid click looks
 * up the adapter item at that position and passes its MenuItem to onItemSelectedListener. The
 * header setters toggle toolbar visibility and adjust list padding, and getDesiredHeight adds
 * those same paddings back. The menu is empty until inflateMenu is called after construction.
 */
package com.zallano.ui.widgets.sheet.menu

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.widgets.AvatarToolbar
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.reactions.ReactionsView
import com.zallano.ui.widgets.sheet.BottomSheetContent
import com.zallano.util.ConversationAvatarPair

/**
 * SupportMenuInflater and MenuBuilder are restricted appcompat APIs.
 */
@SuppressLint("RestrictedApi")
class MenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BottomSheetContent {

    private val headerHeight: Int
    private val toolbarElevation: Int
    private val verticalPadding: Int

    /**
     * Created on first use, that is, at the first inflateMenu call.
     */
    private val menuInflater by lazy { SupportMenuInflater(context) }

    private val avatarToolbar: AvatarToolbar
    val menu: MenuBuilder
    val adapter: MenuAdapter
    val reactionsView: ReactionsView
    private val recyclerView: RecyclerView

    var onItemSelectedListener: OnMenuItemSelectedListener? = null

    init {
        orientation = VERTICAL

        // Must come before the findViewById calls below, which look up views from this layout.
        inflate(context, R.layout.view_bottomsheet_menu, this)

        val resources = resources

        val spanCount = resources.getInteger(R.integer.bottomsheet_span_count)
        headerHeight = resources.getDimensionPixelOffset(R.dimen.bottomsheet_header_height)
        toolbarElevation = resources.getDimensionPixelOffset(R.dimen.toolbar_elevation)
        verticalPadding = resources.getDimensionPixelOffset(R.dimen.bottomsheet_vertical_padding)

        avatarToolbar = findViewById(R.id.bottomsheet_title)
        avatarToolbar.setGlide(Glide.with(this))

        menu = MenuBuilder(context)

        adapter = MenuAdapter(context, menu).apply {
            itemsPerRow = spanCount
            itemClickListener = object : OnItemClickListener {
                override fun onItemClick(adapterPosition: Int, itemType: Int, itemId: Long) {
                    // Relies on the adapter's items list matching the positions the RecyclerView
                    // reports.
                    val item = items[adapterPosition].menuItem
                    onItemSelectedListener?.onMenuItemSelected(item)
                }
            }
        }

        val layoutManager = GridLayoutManager(getContext(), spanCount).apply {
            // Menu items take a single span, every other row takes the full width
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of view type 0 take one span and every other row takes all of them.
                    // With a span count of 4, a menu item is a quarter of the row wide.
                    return if (adapter.items[position].viewType == 0) {
                        1
                    } else {
                        this@apply.spanCount
                    }
                }
            }
        }

        reactionsView = findViewById(R.id.reaction_container)

        recyclerView = findViewById<RecyclerView>(R.id.bottomsheet_menu).apply {
            this.layoutManager = layoutManager
            adapter = this@MenuView.adapter
            // Uses the paging slop, which is larger than the default, before a drag counts as a
            // scroll.
            setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Elevation is 0 while the first item is visible and rises once it scrolls
                    // out, giving the toolbar a shadow over the list.
                    val showShadow = layoutManager.findFirstVisibleItemPosition() != 0
                    avatarToolbar.elevation = if (showShadow) toolbarElevation.toFloat() else 0f
                }
            })
        }

        // Starts with the toolbar hidden and the list padded at the top and bottom.
        setHeaderTitle(null)
    }

    fun inflateMenu(menuRes: Int, alertItemIdSet: Set<Int>) {
        adapter.alertItemIds = alertItemIdSet
        menuInflater.inflate(menuRes, menu)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return recyclerView.canScrollVertically(direction)
    }

    override fun getDesiredHeight(): Int {
        // Mirrors the padding set in setHeaderTitle. With a 56px header and 8px padding, this
        // gives 64 with the toolbar and 16 without it.
        val headerHeight = if (avatarToolbar.visibility == VISIBLE) {
            headerHeight + verticalPadding
        } else {
            verticalPadding * 2
        }

        val reactionHeight = if (reactionsView.visibility == View.VISIBLE) {
            // measuredHeight is 0 until the row has been measured, so an unmeasured row adds only
            // its margins.
            reactionsView.measuredHeight +
            ((reactionsView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
            ((reactionsView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        } else {
            0
        }

        val dragHandleHeight = context.resources.getDimensionPixelSize(R.dimen.bottomsheet_drag_handle_height)

        // adapter.totalHeight supplies the height of the item grid.
        return adapter.totalHeight + reactionHeight + headerHeight + dragHandleHeight
    }

    fun setHeaderAvatar(avatar: Avatar?) {
        // A null avatar leaves the current one unchanged.
        if (avatar != null) {
            avatarToolbar.setAvatar(avatar)
        }
    }

    fun setHeaderAvatarPair(avatarPair: ConversationAvatarPair?) {
        if (avatarPair != null) {
            avatarToolbar.setAvatarPair(avatarPair)
        }
    }

    fun setHeaderTitle(title: CharSequence?) {
        // Both null and an empty title hide the toolbar.
        val toolbarVisible = title?.isNotEmpty() == true

        // Show the toolbar and set the label
        avatarToolbar.visibility = if (toolbarVisible) VISIBLE else GONE
        avatarToolbar.setTitle(title)

        // Remove the top padding of the list view when no title is shown
        if (toolbarVisible) {
            recyclerView.setPadding(0, 0, 0, verticalPadding)
        } else {
            recyclerView.setPadding(0, verticalPadding, 0, verticalPadding)
        }
    }

    fun setHeaderTitleTextAppearance(@StyleRes textAppearanceRes: Int) {
        avatarToolbar.titleView.setTextAppearance(textAppearanceRes)
    }

    fun setHeaderSubTitle(subtitle: CharSequence?) {
        avatarToolbar.setSubtitle(subtitle)
    }

    fun setIconEnabled(enabled: Boolean) {
        // Unlike setIconTintingEnabled, this does not call rebuild or notifyDataSetChanged itself.
        adapter.showIcons = enabled
    }

    fun setIconTintingEnabled(enabled: Boolean) {
        adapter.colorIcons = enabled
        // Same rebuild-then-notify order as MenuBottomSheet.show().
        adapter.rebuild()
        adapter.notifyDataSetChanged()
    }
}
