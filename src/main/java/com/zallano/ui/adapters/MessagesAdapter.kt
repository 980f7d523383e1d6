/*
 * Shows a chat message list in a RecyclerView from a private, flat list of AdapterItem rows, each
 * with an integer type that picks both the holder class and its layout. onCreateViewHolder builds
 * holders for types 1 to 15 and hands them the adapter's listeners, and onBindViewHolder fills
 * them from the matching row. Stable ids come from adapterId, and getPositionForItemId maps such
 * an id back to a position. Every lateinit listener and dateSelector must be assigned before the
 * first holder is created or bound. usersById must also hold the creator of every message,
 * attachment and bot row.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Attachment
import com.zallano.model.BotAction
import com.zallano.model.ModelState
import com.zallano.model.User
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.FakeItemHolder
import com.zallano.ui.adapters.holders.MessageAttachmentHolder
import com.zallano.ui.adapters.holders.MessageBotHolder
import com.zallano.ui.adapters.holders.MessageHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.OnReactionItemClickListener
import com.zallano.ui.adapters.holders.OnReactionItemLongClickListener
import com.zallano.ui.adapters.holders.PremiumLockHolder
import com.zallano.ui.adapters.holders.ProgressHolder
import com.zallano.ui.adapters.holders.SystemHolder
import com.zallano.ui.adapters.listeners.OnActionItemClickListener
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.util.positions.PositionControllerAdapter
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.AppDateUtils
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import io.melnolor.recyclerviewext.choice_modes.Selector
import java.util.Date

class MessagesAdapter(
    private val glide: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PositionControllerAdapter {
    /**
     * Immutable snapshot of one row. The defaults (messageId -1, objIndex -2, creator -1, SYNCED
     * states, hasBackground true) fill in fields that some row types, such as system or
     * premium-lock rows, never set.
     */
    class AdapterItem(
        val adapterId: Long,
        val type: Int,
        val messageId: Long = -1,
        val objIndex: Long = -2,
        val creator: Long = -1,
        val removed: Boolean = false,
        val date: Date? = null,
        val content: String? = null,
        val text: CharSequence? = null,
        val snippet: CharSequence? = null,
        val title: CharSequence? = null,
        val attachment: Attachment? = null,
        val attachmentState: ModelState = ModelState.SYNCED,
        val modelHasAttachment: Boolean = false,
        val state: ModelState = ModelState.SYNCED,
        val reactionData: ReactionData? = null,
        val actions: List<BotAction>? = null,
        @DrawableRes val systemMessageIcon: Int? = null,
        val hasBackground: Boolean = true,
        val edited: Boolean = false,
    )

    /*
     * Listeners
     */

    lateinit var onItemLongClickListener: OnItemLongClickListener
    /**
     * These lateinit fields are read when holders are constructed. Creating any holder before they
     * are assigned throws UninitializedPropertyAccessException, even for listeners that a given
     * holder type never uses.
     */
    lateinit var onContentClickListener: OnItemClickListener
    lateinit var onAttachmentClickListener: OnItemClickListener
    lateinit var onAttachmentLongClickListener: OnItemLongClickListener
    lateinit var onReactionItemClickListener: OnReactionItemClickListener
    lateinit var onReactionItemLongClickListener: OnReactionItemLongClickListener
    lateinit var onAvatarClickListener: OnItemClickListener
    lateinit var onReferenceClickListener: OnReferenceClickListener
    lateinit var onInlineImageClickListener: OnInlineImageClickListener
    lateinit var onActionItemClickListener: OnActionItemClickListener

    /*
     * Public
     */

    lateinit var dateSelector: Selector
    /**
     * Looked up with getValue during binding, so a row whose creator id is missing here throws
     * NoSuchElementException instead of showing a blank name.
     */
    var usersById: Map<Long, User> = mutableMapOf()
    var lastSeenId: Long = -2L
    /**
     * Reads the backing list directly, so a position outside 0 until itemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): AdapterItem = items[position]

    private val items = mutableListOf<AdapterItem>()

    init {
        // With stable ids, RecyclerView keys holders and animations by getItemId. Each row
        // therefore needs an adapterId that no other row shares.
        setHasStableIds(true)
    }

    /**
     * Linear scan that returns the first match, or -1 when no row has this id.
     */
    override fun getPositionForItemId(itemId: Long): Int = items.indexOfFirst { it.adapterId == itemId }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long {
        return items[position].adapterId
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Every holder is cast to BaseViewHolder, so a holder of any other class would throw
     * ClassCastException here. Bot holders get their action container emptied so that a reused
     * holder starts without the previous row's action views.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as BaseViewHolder
        // Bot messages
        if (holder.viewType == 11) {
            (holder as MessageBotHolder).actionContainer.removeAllViews()
        }
    }

    /**
     * Types 1 to 6 are text messages, 7 to 10 attachments, 11 bot messages, 12 progress, 13
     * system, 14 premium lock and 15 a fake item. Any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Message content
            1, 2, 3, 4, 5, 6 -> {
                // The flag is read each time a holder is created. Toggling it changes only holders
                // created afterwards, while recycled holders keep their old layout.
                val newMobileLayout =
                    Twist.getFeatureFlags(Twist.getInstance()).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
                // Types 1 and 6 use a single layout whatever the flag says. The else branch cannot
                // be reached because the outer branch already limits viewType to 1 to 6.
                val layoutRes = when (viewType) {
                    1 -> R.layout.list_item_message_single_content_start
                    2 -> if (newMobileLayout) R.layout.list_item_message_top_content_start
                    else R.layout.list_item_message_top_content_start_old
                    3 -> if (newMobileLayout) R.layout.list_item_message_top_content_end
                    else R.layout.list_item_message_top_content_end_old
                    4 -> if (newMobileLayout) R.layout.list_item_message_item_content_start
                    else R.layout.list_item_message_item_content_start_old
                    5 -> if (newMobileLayout) R.layout.list_item_message_item_content_end
                    else R.layout.list_item_message_item_content_end_old
                    6 -> R.layout.list_item_message_bottom_content_start
                    else -> throw IllegalArgumentException("unsupported type: $viewType")
                }
                MessageHolder(
                    layoutRes,
                    parent,
                    glide,
                    onItemLongClickListener,
                    onContentClickListener,
                    onReactionItemClickListener,
                    onReactionItemLongClickListener,
                    onAvatarClickListener,
                    onReferenceClickListener,
                    onInlineImageClickListener
                )
            }
            // Message attachments
            7, 8, 9, 10 -> {
                // Same per-creation flag check as for text messages. All four attachment types
                // have both a new and an old layout.
                val newMobileLayout =
                    Twist.getFeatureFlags(Twist.getInstance()).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
                val layoutRes = when (viewType) {
                    7 -> if (newMobileLayout) R.layout.list_item_message_top_attachment_start
                    else R.layout.list_item_message_top_attachment_start_old
                    8 -> if (newMobileLayout) R.layout.list_item_message_top_attachment_end
                    else R.layout.list_item_message_top_attachment_end_old
                    9 -> if (newMobileLayout) R.layout.list_item_message_item_attachment_start
                    else R.layout.list_item_message_item_attachment_start_old
                    10 -> if (newMobileLayout) R.layout.list_item_message_item_attachment_end
                    else R.layout.list_item_message_item_attachment_end_old
                    else -> throw IllegalArgumentException("unsupported type: $viewType")
                }
                MessageAttachmentHolder(
                    layoutRes,
                    parent,
                    glide,
                    onItemLongClickListener,
                    onReactionItemClickListener,
                    onReactionItemLongClickListener,
                    onAttachmentClickListener,
                    onAttachmentLongClickListener,
                    onAvatarClickListener
                )
            }
            // Bot messages
            11 -> MessageBotHolder(
                parent,
                glide,
                onItemLongClickListener,
                onContentClickListener,
                onReactionItemClickListener,
                onReactionItemLongClickListener,
                onAvatarClickListener,
                onReferenceClickListener,
                onActionItemClickListener,
                onInlineImageClickListener
            )
            // Takes no listeners, and onBindViewHolder has no branch for type 12, so progress rows
            // are shown as inflated.
            12 -> ProgressHolder(parent)
            13 -> {
                SystemHolder.create(R.layout.list_item_message_system, parent, onReferenceClickListener)
            }
            14 -> PremiumLockHolder.create(parent)
            // Type 15 is also never bound, so its content comes only from the holder's own setup.
            15 -> FakeItemHolder(parent)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }

    /**
     * Branches on holder.viewType rather than item.type. The two agree because RecyclerView passes
     * a holder created for the type that getItemViewType reported at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder

        val item = items[position]
        when (holder.viewType) {
            1, 2, 3, 4, 5, 6 -> {
                val messageHolder = (holder as MessageHolder)
                val creator = usersById.getValue(item.creator)
                // The selection is keyed by the holder's itemId, which equals the row's adapterId
                // because stable ids are on.
                val selected = dateSelector.isSelected(messageHolder.itemId)
                messageHolder.bind(item, creator, selected)
            }
            7, 8, 9, 10 -> {
                val attachmentHolder = holder as MessageAttachmentHolder
                val creator = usersById.getValue(item.creator)
                val selected = dateSelector.isSelected(holder.itemId)

                // Only the attachment, its sync state and reactions come from the row. Both
                // boolean flags are always passed as false here.
                attachmentHolder.bindAttachment(
                    item.attachment,
                    item.attachmentState,
                    item.reactionData,
                    false,
                    false
                )
                // The creator name can change the view's width when a holder is reused, so a
                // layout pass is requested after setting the text.
                attachmentHolder.creator?.apply {
                    text = creator.name
                    requestLayout()
                }
                attachmentHolder.avatar?.setAvatar(AvatarFactory.fromUser(creator))
                // Selected items show the full date, others the relative time.
                attachmentHolder.date?.text = when (selected) {
                    // For a selected row with a null date, the text becomes null. Unselected rows
                    // pass a possibly null date to formatRelativeTime.
                    true -> item.date?.let {
                        DateUtils.formatDateCapitalized(attachmentHolder.itemView.context, it)
                    }
                    false -> AppDateUtils.formatRelativeTime(attachmentHolder.itemView.context, item.date)
                }
            }
            11 -> {
                val botHolder = (holder as MessageBotHolder)
                val creator = usersById.getValue(item.creator)
                val selected = dateSelector.isSelected(holder.itemId)
                botHolder.bind(item, creator, selected)
            }
            13 -> {
                val systemHolder = (holder as SystemHolder)
                // Only the text and icon come from the row, and null is always passed as the
                // middle argument.
                systemHolder.bind(item.text, null, item.systemMessageIcon)
            }
            14 -> {
                val premiumLockHolder = holder as PremiumLockHolder
                // The title view may be absent from the layout and is then skipped. The
                // description view is assumed to always exist.
                premiumLockHolder.titleView?.text = item.title
                premiumLockHolder.descriptionView.text = item.text
            }
        }
    }
}
