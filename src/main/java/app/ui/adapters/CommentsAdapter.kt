/*
 * Feeds a RecyclerView from a private list of AdapterItem records, where each record's numeric
 * type selects both the holder built in onCreateViewHolder and the branch that fills it in
 * onBindViewHolder. Holders are wired once at creation with the lateinit listeners and the shared
 * Glide RequestManager, then rebound per position with item data, the canEdit flag and an
 * ownership test against currentUserId. The same list also answers the StickyAdapter queries,
 * which scan items for isBaseItem rows to locate sticky headers. Item ids come from adapterId,
 * because the adapter declares stable ids.
 */
package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.holders.BaseCardViewHolder
import app.list.holders.BaseViewHolder
import app.list.holders.CommentRemovedViewHolder
import app.list.holders.CommentViewHolder
import app.list.holders.ContentViewHolder
import app.list.holders.ExpanderViewHolder
import app.list.holders.FakeItemViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener as ItemLongClickListener
import app.list.holders.MessageCommentViewHolder
import app.list.holders.PostTitleViewHolder
import app.list.holders.ProgressFooterViewHolder
import app.list.holders.ReactionClickListener
import app.list.holders.ReactionLongClickListener
import app.list.holders.TitleContentViewHolder
import app.model.Attachment
import app.model.Recipient
import app.model.SendStatus
import com.zallano.ui.widgets.avatar.core.Avatar
import app.permission.Permissions
import app.permission.rule.Ownership
import app.reactions.drawable.ReactionsState
import app.recipients.RecipientVisitor
import app.threads.Gap
import app.ui.attachments.PairListener
import app.ui.views.setHighlightBackground
import app.util.isBaseItem
import com.bumptech.glide.RequestManager
import com.zallano.R
import ui.sticky.StickyAdapter
import java.util.Date

/**
 * currentUserId is compared with each item's creator to decide ownership, which drives highlight
 * backgrounds and expander tints.
 */
class CommentsAdapter(
    private val glideManager: RequestManager,
    private val currentUserId: Long,
) : RecyclerView.Adapter<BaseViewHolder>(), StickyAdapter {

    /**
     * Read only inside onBindViewHolder, so a new value reaches holders only when they are next
     * bound.
     */
    var canEdit = false

    /**
     * Positions in this list are the adapter positions used by every lookup below, so its order is
     * the on-screen order.
     */
    private val items = mutableListOf<AdapterItem>()

    /**
     * Every lateinit listener must be assigned before the first holder of a type that reads it is
     * created, otherwise Kotlin throws UninitializedPropertyAccessException. For example, type 8
     * reads onExpanderClickListener, while type 0 reads eight of them.
     */
    lateinit var onItemClickListener: ItemClickListener
    lateinit var onItemLongClickListener: ItemLongClickListener
    lateinit var onExpanderClickListener: ItemClickListener
    lateinit var onRecipientClickListener: ItemClickListener
    lateinit var onAvatarClickListener: ItemClickListener
    lateinit var onReferenceClickListener: RecipientVisitor
    lateinit var onAttachmentClickListener: ItemClickListener
    lateinit var onAttachmentLongClickListener: ItemLongClickListener
    lateinit var onReactionItemClickListener: ReactionClickListener
    lateinit var onReactionItemLongClickListener: ReactionLongClickListener
    lateinit var onInlineImageClickListener: PairListener

    /**
     * RecyclerView only accepts setHasStableIds before observers are registered, and the init
     * block runs before the adapter can be attached.
     */
    init { setHasStableIds(true) }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    /**
     * With stable ids, adapterId must be unique across items and fixed for the same logical row,
     * because RecyclerView matches views and animations by this id.
     */
    override fun getItemId(position: Int) = items[position].adapterId

    /**
     * The bounds check makes neighbour lookups off either end return false. For example, position
     * 0 asks about -1, which is not in items.indices.
     */
    fun isOwnItemAt(adapterPosition: Int) =
        adapterPosition in items.indices && isOwnItem(items[adapterPosition])

    /**
     * creator defaults to -1, so items built without one count as own only if currentUserId is
     * also -1.
     */
    fun isOwnItem(item: AdapterItem) = item.creator == currentUserId

    /**
     * Types 9 and 17 have no branch here, so their holders receive no per-position data.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]

        when (holder.itemViewType) {
            // Types 0 and 2 bind identically; they differ only in the layout and reaction
            // listeners chosen at creation.
            0, 2 -> {
                holder as MessageCommentViewHolder
                val isOwnItem = isOwnItem(item)
                // This local canEdit shadows the property.
                val canEdit = canEdit
                val text = item.text
                val date = item.date
                val state = item.state
                val count = item.recipientCount
                val data = item.reactionData
                val name = item.userName

                holder.bindReactions(canEdit, data)
                // SPANNABLE lets the holder's view keep and later alter spans already present in
                // the text.
                holder.contentView.setText(text, TextView.BufferType.SPANNABLE)
                holder.headerView.bindHeader(name, item.userAvatar, count, date, state)
                setHighlightBackground(holder.itemView, isOwnItem)
                // Only WAITING or FAIL rows are clickable. A synced row with the default SYNCED
                // state is not, so its taps do not reach the click listener that type 0 and 2
                // holders were built with.
                holder.itemView.isClickable = state == SendStatus.WAITING || state == SendStatus.FAIL
            }
            4, 5 -> {
                holder as CommentViewHolder
                // Types 4 and 5 share this holder class but were inflated with different layouts
                // and, for type 5, without reaction listeners.
                holder.bind(item, isOwnItem(item), canEdit)
            }
            6,
            7,
            -> {
                holder as BaseCardViewHolder
                holder.bind(item, isOwnItem(item), canEdit)
            }
            8 -> {
                holder as ExpanderViewHolder

                // The expander tints its top and bottom background layers by the ownership of the
                // rows above and below it. For example, an expander between an own row and a
                // foreign row gets an own-tinted top and a non-own bottom.
                val onTop = isOwnItemAt(position - 1)
                val onBottom = isOwnItemAt(position + 1)

                // While expand is true the expander shows progress instead of its label, and the
                // text is cleared so stale text does not show.
                holder.progressView.visibility = if (item.expand) View.VISIBLE else View.GONE
                holder.textView.text = if (item.expand) null else item.text
                val background = holder.itemView.background
                // Tinting is skipped when the background is not a LayerDrawable, since the layer
                // ids are looked up inside it.
                if (background is LayerDrawable) {
                    holder.applyTint(holder.itemView.context, background, R.id.expander_top_background, onTop)
                    holder.applyTint(holder.itemView.context, background, R.id.expander_bottom_background, onBottom)
                }
            }
            10 -> {
                holder as PostTitleViewHolder
                holder.title.text = item.title
                holder.snippetView.text = item.snippet
            }
            11 -> {
                holder as CommentRemovedViewHolder

                val text = item.text
                val name = item.userName
                val avatar = item.userAvatar

                // A null text or avatar leaves whatever the recycled view already shows; the name
                // is always assigned.
                if (text != null) {
                    holder.textView.text = text
                }
                holder.userNameView.text = name
                if (avatar != null) {
                    holder.avatarView.setAvatar(avatar)
                }
            }
            12,
            13,
            -> {
                holder as ContentViewHolder
                // Types 12 and 13 bind the same fields and differ only in the layout picked in
                // onCreateViewHolder.
                holder.bindContent(item.text, item.title, item.systemMessageIcon)
            }
            14 -> {
                holder as TitleContentViewHolder
                // The holder's title view is nullable, so a layout without it simply skips the
                // title.
                holder.title?.setText(item.title)
                holder.textView.setText(item.text)
            }
        }
    }

    /**
     * Each type maps to a fixed layout and listener set; any type outside this table throws. Types
     * 2, 5 and 6 pass null reaction listeners, while 0, 4 and 7 pass the reaction listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder = when (type) {
        0 -> {
            MessageCommentViewHolder(
                R.layout.list_item_comment,
                parent,
                glideManager,
                has_avatar = true,
                onClickListener = onItemClickListener,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = onReactionItemClickListener,
                onReactionLongClickListener = onReactionItemLongClickListener,
                onAvatarClickListener = onAvatarClickListener,
                onReferenceClickListener = onReferenceClickListener,
                onRecipientClickListener = onRecipientClickListener,
                onInlineImageClickListener = onInlineImageClickListener,
            )
        }
        // Same holder as type 0 but with the top layout and no reaction callbacks.
        2 -> {
            MessageCommentViewHolder(
                R.layout.list_item_comment_top,
                parent,
                glideManager,
                has_avatar = true,
                onClickListener = onItemClickListener,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = null,
                onReactionLongClickListener = null,
                onAvatarClickListener = onAvatarClickListener,
                onReferenceClickListener = onReferenceClickListener,
                onRecipientClickListener = onRecipientClickListener,
                onInlineImageClickListener = onInlineImageClickListener,
            )
        }
        5 -> {
            CommentViewHolder(
                R.layout.list_item_comment_attachment_top_group,
                parent,
                glideManager,
                has_avatar = true,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = null,
                onReactionLongClickListener = null,
                onAttachmentClickListener = onAttachmentClickListener,
                onAttachmentLongClickListener = onAttachmentLongClickListener,
                onAvatarClickListener = onAvatarClickListener,
                onRecipientClickListener = onRecipientClickListener,
            )
        }
        4 -> {
            CommentViewHolder(
                R.layout.list_item_comment_attachment_single,
                parent,
                glideManager,
                has_avatar = true,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = onReactionItemClickListener,
                onReactionLongClickListener = onReactionItemLongClickListener,
                onAttachmentClickListener = onAttachmentClickListener,
                onAttachmentLongClickListener = onAttachmentLongClickListener,
                onAvatarClickListener = onAvatarClickListener,
                onRecipientClickListener = onRecipientClickListener,
            )
        }
        // Types 6 and 7 get Gravity.START and no avatar or recipient listener, unlike types 4 and
        // 5.
        6 -> {
            BaseCardViewHolder(
                R.layout.list_item_comment_attachment_middle_group,
                parent,
                glideManager,
                Gravity.START,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = null,
                onReactionLongClickListener = null,
                onAttachmentClickListener = onAttachmentClickListener,
                onAttachmentLongClickListener = onAttachmentLongClickListener,
            )
        }
        7 -> {
            BaseCardViewHolder(
                R.layout.list_item_comment_attachment_bottom_group,
                parent,
                glideManager,
                Gravity.START,
                onLongClickListener = onItemLongClickListener,
                onReactionClickListener = onReactionItemClickListener,
                onReactionLongClickListener = onReactionItemLongClickListener,
                onAttachmentClickListener = onAttachmentClickListener,
                onAttachmentLongClickListener = onAttachmentLongClickListener,
            )
        }
        8 -> {
            ExpanderViewHolder(parent, onExpanderClickListener)
        }
        9 -> {
            ProgressFooterViewHolder(parent)
        }
        10 -> {
            PostTitleViewHolder(parent)
        }
        11 -> {
            CommentRemovedViewHolder(
                parent,
                glideManager,
            )
        }
        // The layout is chosen from the type, so one branch serves both system variants.
        13, 12 -> {
            ContentViewHolder(
                if (type == 12) R.layout.list_item_comment_system else R.layout.list_item_comment_system_reference,
                parent,
                onReferenceClickListener,
            )
        }
        14 -> {
            TitleContentViewHolder(
                R.layout.list_item_premium_lock,
                parent
            )
        }
        // No bind branch exists for this type, so the holder shows only what its constructor sets
        // up.
        17 -> FakeItemViewHolder(parent)
        else -> throw IllegalArgumentException("unknown view type: $type")
    }

    /**
     * Position of the first item with the given object index, skipping expanders and
     * middle/bottom group items; 0 when there is none.
     */
    fun findPositionByObjectIndex(objectIndex: Long): Int {
        // Types 6, 7 and 8 are skipped, so a group whose first row is type 4 or 5 resolves to that
        // first row rather than a later member with the same objectIndex.
        val index = items.indexOfFirst { item ->
            item.type != 8 && item.type != 7 && item.type != 6 && item.objectIndex == objectIndex
        }
        // indexOfFirst yields -1 on no match, mapped to 0, so callers cannot tell a miss from a
        // match at position 0.
        return index.takeIf { it >= 0 } ?: 0
    }

    /**
     * No bounds check; an out-of-range position throws IndexOutOfBoundsException.
     */
    fun getItem(adapterPosition: Int): AdapterItem {
        return items[adapterPosition]
    }

    override fun getHeaderStart(adapterPosition: Int): Int {
        // -1 is RecyclerView's no-position value; without this guard the range below would start
        // at -1 and getItem would throw.
        if (adapterPosition == -1) return -1
        // Scans forward to the end for the first base item. For example, with base items at
        // positions 0 and 2, position 1 yields 2, and a position after the last base item yields
        // -1.
        return (adapterPosition until itemCount).firstOrNull { index ->
            getItem(index).isBaseItem
        } ?: -1
    }

    override fun getHeaderPositionAbove(adapterPosition: Int): Int {
        if (adapterPosition == -1) return -1
        // Scans backward from the given position inclusive. With base items at 0 and 2, position 1
        // yields 0 and position 2 yields 2.
        return (0..adapterPosition).lastOrNull { index ->
            getItem(index).isBaseItem
        } ?: -1
    }

    override fun findHeaderPositionForId(id: Long): Int {
        // Linear search; it returns -1 when no item carries that adapterId.
        return items.indexOfFirst { item ->
            item.adapterId == id
        }
    }

    /**
     * Only the first position counts as a header, regardless of its type.
     */
    override fun isHeaderPosition(adapterPosition: Int) = adapterPosition == 0

    override fun isPinnedPosition(adapterPosition: Int): Boolean {
        // For an empty list lastIndex is -1, so no valid position is pinned.
        return adapterPosition == items.lastIndex
    }

    /**
     * Only adapterId and type are required; type must be one handled by onCreateViewHolder. The
     * defaults creator = -1 and objectIndex = -3 act as "unset" values for the ownership test and
     * findPositionByObjectIndex. expand is the only var, so toggling it changes this instance in
     * place and also its equals and hashCode result.
     */
    data class AdapterItem(
        val adapterId: Long,
        val type: Int,
        val modelId: Long = -1L,
        val objectIndex: Long = -3L,

        val state: SendStatus = SendStatus.SYNCED,

        val userName: CharSequence? = null,
        val userAvatar: Avatar? = null,

        // uncommon stuff:
        val creator: Long = -1L,
        val post: Boolean = false,
        val groups: LongArray? = null,
        val recipients: LongArray? = null,
        val recipientArray: Array<Recipient>? = null,

        // all entities:
        val date: Date? = null,

        val edited: Boolean = false,
        val content: String? = null,

        // comments:
        val text: CharSequence? = null,
        val snippet: CharSequence? = null,
        val title: CharSequence? = null,
        val attachment: Attachment? = null,
        val attachmentState: SendStatus = SendStatus.SYNCED,
        val modelHasAttachments: Boolean = false,
        val recipientCount: Int = 0,
        val reactionData: ReactionsState? = null,
        val integrationUrl: String? = null,
        val userMask: Boolean = false,

        // thread:
        val gap: Gap? = null,
        val systemMessageIcon: Int? = null,
        var expand: Boolean = false,
        val permissions: Permissions<Ownership>? = null,
    )
}
