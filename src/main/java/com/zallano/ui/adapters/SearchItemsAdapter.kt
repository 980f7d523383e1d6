/*
 * Backs the search results list: getItemViewType returns each AdapterItem's type,
 * onCreateViewHolder builds a PostHolder, ProgressHolder or PremiumLockHolder for it, and
 * onBindViewHolder fills the holder. Post rows look up their author in users by userId, so the map
 * must hold every referenced id before those rows are bound. No stable ids are set, so rows are
 * identified by position only.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.PostHolder
import com.zallano.ui.adapters.holders.PremiumLockHolder
import com.zallano.ui.adapters.holders.ProgressHolder
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.FeatureFlag

// View types used by the search results list.
private const val VIEW_TYPE_ITEM = 0
/**
 * Item and account rows share the same holder and binding; progress rows need no binding at all.
 */
private const val VIEW_TYPE_ACCOUNT = 1
private const val VIEW_TYPE_PROGRESS = 2
private const val VIEW_TYPE_PREMIUM_LOCK = 3

class SearchItemsAdapter(
    val requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<AdapterItem>()
    /**
     * Declared var, so the whole map can be swapped for a new one rather than only edited in
     * place.
     */
    var users = mutableMapOf<Long, User>()

    lateinit var onItemClickListener: OnItemClickListener

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterHolder = holder as BaseViewHolder
        val item = items[position]
        when (adapterHolder.viewType) {
            VIEW_TYPE_ITEM, VIEW_TYPE_ACCOUNT -> {
                val postHolder = adapterHolder as PostHolder
                // getValue throws NoSuchElementException for a missing key; a null userId becomes
                // -1L, which also throws unless the map happens to hold -1.
                val user = users.getValue(item.userId ?: -1L)
                // A null labelColor is passed as 0, which as a ColorInt is fully transparent.
                postHolder.bind(
                    user, item.title, item.description, AvatarFactory.create(user),
                    item.infoText, item.label, item.labelColor ?: 0, item.archived
                )
            }
            VIEW_TYPE_PREMIUM_LOCK -> (adapterHolder as PremiumLockHolder).textView.text = item.description
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM, VIEW_TYPE_ACCOUNT -> PostHolder.create(viewGroup, requestManager, true, onItemClickListener, null)
            VIEW_TYPE_PROGRESS -> ProgressHolder(viewGroup)
            VIEW_TYPE_PREMIUM_LOCK -> {
                // The flag is checked each time a lock holder is created: with it on, the
                // search-specific layout is used; with it off, the default layout is used and its
                // title is hidden.
                val featureFlags = Twist.from(viewGroup.context)
                featureFlags.run {
                    when {
                        isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT) -> PremiumLockHolder.create(
                            R.layout.list_item_premium_lock_search,
                            viewGroup
                        )
                        else -> PremiumLockHolder.create(viewGroup)
                            .apply { titleView.visibility = View.GONE }
                    }
                }
            }
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * A plain class, so equality is identity; the id and link fields are carried for callers and
     * are not read anywhere in this adapter.
     */
    class AdapterItem(
        val type: Int,
        val searchDetailId: String? = null,
        val detailLink: String? = null,
        val title: CharSequence? = null,
        val description: CharSequence? = null,
        val label: CharSequence? = null,
        @ColorInt val labelColor: Int? = null,
        val infoText: CharSequence? = null,
        val userId: Long? = null,
        val archived: Boolean = false,
        val channelId: Long? = null,
        val threadId: Long? = null,
        val commentId: Long? = null,
        val conversationId: Long? = null,
        val messageId: Long? = null
    )
}
