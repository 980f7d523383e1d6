/*
 * Backs a RecyclerView for a search detail list: each AdapterItem carries an integer type that
 * getItemViewType returns, onCreateViewHolder turns that type into the matching holder wired to
 * the adapter's listeners, and onBindViewHolder casts the holder back and copies the item's fields
 * into it. Callers fill the public items list directly, and nothing in the adapter calls a notify
 * method, so announcing changes is left to them. Every lateinit listener must be assigned before
 * the first holder is created, because onCreateViewHolder reads them all. Row identity for
 * RecyclerView comes from each item's adapterId.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.model.ModelState
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.adapters.holders.AttachmentHolder
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.CollapsedCommentHolder
import com.zallano.ui.adapters.holders.CommentAttachmentHolder
import com.zallano.ui.adapters.holders.CommentHolder
import com.zallano.ui.adapters.holders.CommentRemovedHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.OnReactionItemLongClickListener
import com.zallano.ui.adapters.holders.SearchExpanderHolder
import com.zallano.ui.adapters.holders.SystemHolder
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.AppDateUtils
import java.util.Date

// View types used by the search detail list.
private const val VIEW_TYPE_EXPANDER = 0
/**
 * These values are stored in AdapterItem.type and must stay distinct, since both
 * onCreateViewHolder and onBindViewHolder dispatch on them; a value outside this set makes
 * onCreateViewHolder throw IllegalArgumentException.
 */
private const val VIEW_TYPE_COLLAPSED_COMMENT = 1
private const val VIEW_TYPE_COMMENT = 2
private const val VIEW_TYPE_COMMENT_TOP_GROUP = 3
private const val VIEW_TYPE_COMMENT_ATTACHMENT = 4
private const val VIEW_TYPE_COMMENT_ATTACHMENT_TOP_GROUP = 5
private const val VIEW_TYPE_ATTACHMENT_TOP_GROUP = 6
private const val VIEW_TYPE_ATTACHMENT = 7
private const val VIEW_TYPE_COMMENT_REMOVED = 8
private const val VIEW_TYPE_SYSTEM = 9

class SearchDetailItemAdapter(
    val requestManager: RequestManager,
    val showRecipientIcon: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * RecyclerView throws IllegalStateException if stable ids are switched on after an observer is
     * registered, so this runs in init; from then on every item's adapterId should be unique
     * across the list, or rows get confused during animations and rebinding.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Rows in display order; position n is read directly by getItemId, getItemViewType and
     * onBindViewHolder, so an out-of-range position throws IndexOutOfBoundsException.
     */
    val items = mutableListOf<AdapterItem>()
    val users = mutableMapOf<Long, User>()

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException, and that
     * happens on the first onCreateViewHolder call for a type that uses the listener.
     */
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onItemLongClickListener: OnItemLongClickListener
    lateinit var onRecipientClickListener: OnItemClickListener
    lateinit var onAvatarClickListener: OnItemClickListener
    lateinit var onReferenceClickListener: OnReferenceClickListener
    lateinit var onAttachmentClickListener: OnItemClickListener
    lateinit var onAttachmentLongClickListener: OnItemLongClickListener
    lateinit var onReactionItemLongClickListener: OnReactionItemLongClickListener
    lateinit var onInlineImageClickListener: OnInlineImageClickListener

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].adapterId

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterHolder = holder as BaseViewHolder
        val item = items[position]

        // Dispatch uses the holder's own viewType instead of item.type; the two agree because
        // RecyclerView only hands this position a holder created for getItemViewType of the same
        // position.
        when (adapterHolder.viewType) {
            VIEW_TYPE_EXPANDER -> {
                (adapterHolder as SearchExpanderHolder).textView.text = item.text
                // The expanded flag swaps the label for a progress bar: expanded = true hides the
                // text and shows the spinner, false does the reverse.
                adapterHolder.textView.isVisible = !item.expanded
                adapterHolder.progressBar.isVisible = item.expanded
            }
            VIEW_TYPE_COLLAPSED_COMMENT -> {
                (adapterHolder as CollapsedCommentHolder).nameView.text = item.userName
                // Forces a new measure so that a recycled row whose previous name had a different
                // length is laid out again for this name.
                adapterHolder.nameView.requestLayout()
                adapterHolder.snippetView.text = item.snippet
                item.userAvatar?.let { adapterHolder.avatarView.setAvatar(it) }
                // INVISIBLE rather than GONE keeps the avatar's space, so rows with and without an
                // avatar stay aligned; it also hides the avatar left over from a recycled row when
                // this item has none.
                adapterHolder.avatarView.isInvisible = item.userAvatar == null
                adapterHolder.dateView.text = AppDateUtils.formatDate(adapterHolder.dateView.context, item.date)
            }
            // Both comment variants bind the same way; search results are always shown as SYNCED
            // and the two trailing flags are always false here.
            VIEW_TYPE_COMMENT, VIEW_TYPE_COMMENT_TOP_GROUP -> {
                (adapterHolder as CommentHolder).bind(
                    item.text, item.date, item.edited, ModelState.SYNCED,
                    item.recipientCount, item.reactionData, item.userName,
                    item.userAvatar, false, false
                )
            }
            VIEW_TYPE_COMMENT_ATTACHMENT, VIEW_TYPE_COMMENT_ATTACHMENT_TOP_GROUP -> {
                (adapterHolder as CommentAttachmentHolder).bindSearchItem(item)
            }
            VIEW_TYPE_ATTACHMENT, VIEW_TYPE_ATTACHMENT_TOP_GROUP -> {
                (adapterHolder as AttachmentHolder).bindSearchItem(item)
            }
            VIEW_TYPE_COMMENT_REMOVED -> {
                (adapterHolder as CommentRemovedHolder).bind(item.text, item.userName, item.userAvatar)
            }
            // The second argument is always null for system rows; only the text and the optional
            // icon resource come from the item.
            VIEW_TYPE_SYSTEM -> {
                (adapterHolder as SystemHolder).bind(item.text, null, item.systemMessageIcon)
            }
        }
    }

    /**
     * Each type gets its own factory; the plain create variants receive null in one listener slot,
     * and the top-group variants take neither that slot nor the reaction long-click listener.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EXPANDER -> SearchExpanderHolder(viewGroup, onItemClickListener)
            VIEW_TYPE_COLLAPSED_COMMENT -> CollapsedCommentHolder(
                viewGroup, requestManager,
                onItemClickListener, onAvatarClickListener
            )
            VIEW_TYPE_COMMENT -> CommentHolder.create(
                viewGroup, requestManager, showRecipientIcon,
                onItemClickListener, onItemLongClickListener, null,
                onReactionItemLongClickListener, onAvatarClickListener,
                onReferenceClickListener, onRecipientClickListener,
                onInlineImageClickListener
            )
            VIEW_TYPE_COMMENT_TOP_GROUP -> CommentHolder.createTopGroup(
                viewGroup, requestManager, showRecipientIcon,
                onItemClickListener, onItemLongClickListener,
                onAvatarClickListener, onReferenceClickListener,
                onRecipientClickListener, onInlineImageClickListener
            )
            VIEW_TYPE_COMMENT_ATTACHMENT -> CommentAttachmentHolder.create(
                viewGroup, requestManager, showRecipientIcon,
                onItemClickListener, onItemLongClickListener, null,
                onReactionItemLongClickListener, onAttachmentClickListener,
                onAttachmentLongClickListener, onAvatarClickListener,
                onRecipientClickListener
            )
            VIEW_TYPE_COMMENT_ATTACHMENT_TOP_GROUP -> CommentAttachmentHolder.createTopGroup(
                viewGroup, requestManager, showRecipientIcon,
                onItemClickListener, onItemLongClickListener,
                onAttachmentClickListener, onAttachmentLongClickListener,
                onAvatarClickListener, onRecipientClickListener
            )
            VIEW_TYPE_ATTACHMENT_TOP_GROUP -> AttachmentHolder.createTopGroup(
                viewGroup, requestManager, onItemClickListener,
                onItemLongClickListener, onAttachmentClickListener,
                onAttachmentLongClickListener
            )
            VIEW_TYPE_ATTACHMENT -> AttachmentHolder.create(
                viewGroup, requestManager, onItemClickListener,
                onItemLongClickListener, null,
                onReactionItemLongClickListener, onAttachmentClickListener,
                onAttachmentLongClickListener
            )
            VIEW_TYPE_COMMENT_REMOVED -> CommentRemovedHolder(viewGroup, requestManager, onItemClickListener)
            VIEW_TYPE_SYSTEM -> SystemHolder.create(R.layout.list_item_comment_system, viewGroup, onReferenceClickListener)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * As a data class, equals and hashCode compare all fields, but the array fields compare by
     * reference, which the suppressions acknowledge; expanded is the only mutable field, so
     * changing it in place alters the row without replacing the item.
     */
    data class AdapterItem(
        val adapterId: Long,
        val type: Int,
        val index: Long,
        val text: CharSequence? = null,
        val userName: CharSequence? = null,
        val userAvatar: Avatar? = null,
        val userMask: Boolean = false,
        val creator: Long = -1,
        @Suppress("ArrayInDataClass") val groups: LongArray? = null,
        @Suppress("ArrayInDataClass") val recipients: LongArray? = null,
        @Suppress("ArrayInDataClass") val recipientArray: Array<Recipient>? = null,
        val date: Date? = null,
        val edited: Boolean = false,
        val snippet: CharSequence? = null,
        val attachment: Attachment? = null,
        val recipientCount: Int = 0,
        val reactionData: ReactionData? = null,
        val contentLink: String? = null,
        val expandLink: String? = null,
        @DrawableRes val systemMessageIcon: Int? = null,
        val integrationUrl: String? = null,
        var expanded: Boolean = false
    )
}
