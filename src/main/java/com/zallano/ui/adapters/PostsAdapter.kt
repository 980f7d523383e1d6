/*
 * Shows a list of posts mixed with channel title, progress and retry rows in a RecyclerView.
 * Callers fill the public items list and users map. When views are created, each item's type picks
 * a holder kind. On bind, the adapter copies the item's fields into that holder and looks up the
 * snippet creator in users. Both lateinit click listeners must be set before the first view is
 * created, because post and retry holders receive them at creation.
 */
package com.zallano.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.model.User
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.ChannelTitleHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.PostHolder
import com.zallano.ui.adapters.holders.bindContent
import com.zallano.ui.adapters.holders.ProgressHolder
import com.zallano.ui.adapters.holders.RetryHolder
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.FeatureFlag
import com.zallano.util.ThemeUtils
import java.util.Date

class PostsAdapter(
    context: Context,
    private val glide: RequestManager,
    private val hasLabels: Boolean
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read once at construction, so every holder this adapter creates uses that value. The
     * application context must be a Twist or the cast throws ClassCastException.
     */
    private val newMobileLayout: Boolean =
        (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    /**
     * List order is display order: a position indexes straight into this list for id, view type
     * and binding.
     */
    val items = mutableListOf<AdapterItem>()

    /**
     * Keyed by user id. Every item bound as a post needs its snippetCreator present here, because
     * onBindViewHolder uses getValue, which throws NoSuchElementException for a missing key.
     */
    var users = mutableMapOf<Long, User>()

    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onItemLongClickListener: OnItemLongClickListener

    //
    // RecyclerView.Adapter

    init {
        // With stable ids on, RecyclerView matches rows across data changes by the postId from
        // getItemId rather than by position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].postId

    /**
     * The item's type field is used directly as the view type, so it must be one of 0 through 5 or
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    // View types: 0 channel title, 1-3 posts, 4 progress, 5 retry.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0 -> ChannelTitleHolder.create(parent)
        1 -> PostHolder.create(parent, glide, hasLabels, onItemClickListener, onItemLongClickListener)
        2 -> PostHolder.create(parent, glide, hasLabels, onItemClickListener, onItemLongClickListener).apply {
            // Passing the current typeface keeps its family and only adds bold.
            postTitle.setTypeface(postTitle.typeface, Typeface.BOLD)
            postContent.setTypeface(postContent.typeface, Typeface.BOLD)
        }
        // With the new mobile layout on, type 3 rows are created exactly like type 1.
        3 -> if (newMobileLayout) {
            PostHolder.create(parent, glide, hasLabels, onItemClickListener, onItemLongClickListener)
        } else {
            PostHolder.create(parent, glide, hasLabels, onItemClickListener, onItemLongClickListener).apply {
                // Title and content use the theme's secondary text color.
                val color = ThemeUtils.resolveColorStateList(
                    itemView.context.theme,
                    android.R.attr.textColorSecondary
                )
                postTitle.setTextColor(color)
                postContent.setTextColor(color)
            }
        }
        4 -> ProgressHolder(parent)
        // Retry rows get the same click listener as posts, so a retry tap reaches that handler.
        5 -> RetryHolder(parent, onItemClickListener)
        else -> throw IllegalArgumentException("unknown view type: $viewType")
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Types 4 and 5 get no binding here; the holder created for them is left as is.
        when (holder.itemViewType) {
            0 -> {
                val channelHolder = holder as ChannelTitleHolder
                val item = items[position]
                // For a channel title row, itemTitle becomes the channel name and infoText the
                // line under it.
                channelHolder.channelTitle.text = item.itemTitle
                channelHolder.info.text = item.infoText
            }
            1,
            2,
            3 -> {
                val post = items[position]
                val postHolder = holder as PostHolder
                val user = users.getValue(post.snippetCreator)
                // infoText is shown as the date and archived decides whether the avatar is masked.
                // For example, an archived item binds with maskAvatar set to true.
                postHolder.bindContent(
                    user = user,
                    postTitle = post.itemTitle,
                    postContent = post.snippet,
                    postContentAvatar = post.snippetAvatar,
                    postDate = post.infoText,
                    postLabel = post.label,
                    postLabelColor = post.labelColor,
                    maskAvatar = post.archived
                )
            }
        }
    }

    /**
     * Returns the item at the specified position.
     */
    operator fun get(position: Int): AdapterItem {
        // Indexes the list directly, so a position outside 0 until items.size throws
        // IndexOutOfBoundsException.
        return items[position]
    }

    //
    // Data class

    data class AdapterItem(
        val type: Int,
        val workspaceId: Long = -1,
        val channelId: Long = -1,
        val postId: Long = -1,
        val itemTitle: CharSequence? = null,
        val postTitle: CharSequence? = null,
        val snippet: CharSequence? = null,
        val snippetAvatar: Avatar? = null,
        val infoText: CharSequence?= null,
        val channelName: CharSequence? = null,
        val label: CharSequence? = null,
        val labelColor: Int = 0,
        val date: Date? = null,
        val saved: Boolean = false,
        val closed: Boolean = false,
        val followed: Boolean = false,
        val archived: Boolean = false,
        val masked: Boolean = false,
        val snippetCreator: Long = -1,
        val postCreator: Long = -1,
        val lastObjectIndex: Long = 0,
        val state: ModelState = ModelState.SYNCED,
        val pinned: Boolean = false,
        val pinnedTimestamp: Date? = null,
        val muted: Boolean = false
    )

}
