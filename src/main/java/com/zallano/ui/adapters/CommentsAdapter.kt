/*
 * Turns a flat list of rows into RecyclerView views for a post's comment thread. Each
 * AdapterItem's type picks the holder class in onCreateViewHolder and the fields that
 * onBindViewHolder reads, and its adapterId serves as the stable id. Callers fill the public items
 * list and set the lateinit listeners, which are handed to holders only when those holders are
 * created. One comment id, given at construction, marks rows whose modelId matches as highlighted,
 * and expander rows take their tint from the highlight of their neighbours. The feature flag read
 * on attach chooses between two title holders, and the sticky-header methods treat title rows as
 * headers and the last row as pinned.
 */
package com.zallano.ui.adapters

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.loader.gap.Gap
import com.zallano.model.Attachment
import com.zallano.model.ModelState
import com.zallano.model.Recipient
import com.zallano.ui.adapters.holders.AttachmentHolder
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.CommentAttachmentHolder
import com.zallano.ui.adapters.holders.CommentExpanderHolder
import com.zallano.ui.adapters.holders.CommentHolder
import com.zallano.ui.adapters.holders.CommentRemovedHolder
import com.zallano.ui.adapters.holders.FakeItemHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener
import com.zallano.ui.adapters.holders.OnReactionItemClickListener
import com.zallano.ui.adapters.holders.OnReactionItemLongClickListener
import com.zallano.ui.adapters.holders.PostTitleHolder
import com.zallano.ui.adapters.holders.PremiumLockHolder
import com.zallano.ui.adapters.holders.ProgressFooterHolder
import com.zallano.ui.adapters.holders.SystemHolder
import com.zallano.ui.adapters.holders.TitleHolder
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.util.positions.PositionControllerAdapter
import ui.sticky.StickyAdapter
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.FeatureFlag
import java.util.Date

/**
 * Glide's RequestManager is passed on to every holder creator that receives it.
 * highlightedCommentId is fixed for the adapter's life and is compared with each row's modelId.
 */
class CommentsAdapter constructor(val requestManager: RequestManager, val highlightedCommentId: Long) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), PositionControllerAdapter, StickyAdapter {

    /** The post screen's name for a row. */
    typealias Item = AdapterItem

    /**
     * Arrays in a data class compare by reference in the generated equals and hashCode. So two
     * rows whose groups, recipients or recipientArray hold equal contents in different array
     * instances are not equal. expand is the only var, so it is the one field that can change on a
     * row already in the list.
     */
    @Suppress("ArrayInDataClass")
    data class AdapterItem constructor(
        val adapterId: Long,
        val type: Int,
        val modelId: Long = -1L,
        val objectIndex: Long = -3L,
        val state: ModelState = ModelState.SYNCED,
        val userName: CharSequence? = null,
        val userAvatar: Avatar? = null,
        val creator: Long = -1L,
        val post: Boolean = false,
        val groups: LongArray? = null,
        val recipients: LongArray? = null, val recipientArray: Array<Recipient?>? = null,
        val date: Date? = null,
        val edited: Boolean = false,
        val content: String? = null, val text: CharSequence? = null, val snippet: CharSequence? = null,
        val title: CharSequence? = null,
        val attachment: Attachment? = null,
        val attachmentState: ModelState = ModelState.SYNCED,
        val modelHasAttachments: Boolean = false,

        val recipientCount: Int = 0,
        val reactionData: ReactionData? = null, val integrationUrl: String? = null,
        val userMask: Boolean = false,

        val gap: Gap? = null,

        val systemMessageIcon: Int? = null,

        var expand: Boolean = false
    ) {
        // The loader's names: the post row, a gap already asked for (it shows as expanding), a row id.
        val isPost: Boolean get() = post

        /**
         * Builds a row that sets only the id, type, gap and content, and stores the requested flag
         * in expand. On an expander row, expand shows the progress view instead of the text.
         */
        constructor(adapterId: Long, type: Int, gap: Gap?, isGapRequested: Boolean, content: String?) :
            this(adapterId, type, gap = gap, content = content, expand = isGapRequested)

        /**
         * Sets only the id, type, modelId and objectIndex; every other field keeps its default,
         * for example state SYNCED and no text.
         */
        constructor(id: Long, type: Int, modelId: Long = -1L, objectIndex: Long = -3L, isFromLoader: Boolean = true) :
            this(adapterId = id, type = type, modelId = modelId, objectIndex = objectIndex)
    }

    init {
        // Must run before any observer registers, since RecyclerView rejects a stable-id change
        // once observers exist. getItemId returns adapterId, so each row's adapterId must be
        // unique and must stay the same for that row across updates.
        setHasStableIds(true)
    }

    /**
     * This list is the single source for the count, ids, types and binding. The adapter never
     * notifies RecyclerView itself, so whoever changes this list must send the matching notify
     * call.
     */
    val items = ArrayList<AdapterItem>()

    /**
     * Each lateinit listener is read only by the onCreateViewHolder branch that uses it, for
     * example onExpanderClickListener only when an expander row is created. Reading an unset
     * lateinit throws, so each listener must be set before its first holder is made. Changing one
     * later does not reach holders already created.
     */
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onItemLongClickListener: OnItemLongClickListener

    /**
     * Passed to comment and attachment bindings on every bind, so a change reaches only rows bound
     * afterwards.
     */
    var showActions: Boolean = false

    lateinit var onExpanderClickListener: OnItemClickListener

    lateinit var onRecipientClickListener: OnItemClickListener

    lateinit var onAvatarClickListener: OnItemClickListener

    lateinit var onReferenceClickListener: OnReferenceClickListener

    lateinit var onAttachmentClickListener: OnItemClickListener
    lateinit var onAttachmentLongClickListener: OnItemLongClickListener

    lateinit var onReactionItemClickListener: OnReactionItemClickListener
    lateinit var onReactionItemLongClickListener: OnReactionItemLongClickListener

    lateinit var onInlineImageClickListener: OnInlineImageClickListener

    /**
     * This one value decides both which title holder is created and which class the title binding
     * casts to. It must therefore not change while title holders exist.
     */
    var isNewMobileLayout = false

    /** The post screen's row buttons: delete, retry a failed send, add a reaction. */
    var onDeleteClickListener: OnItemClickListener? = null
    var onRetryClickListener: OnItemClickListener? = null
    var onAddReactionClickListener: OnItemClickListener? = null

    // The post screen's position helper (StickyHeaderHelper): the post's title row is the header, and the newest
    // row is where the list is pinned to its end.
    override fun isHeaderPosition(position: Int): Boolean = position in items.indices && items[position].type == TYPE_TITLE

    /**
     * Only the last index counts; on an empty list size - 1 is -1, so no valid position is pinned.
     */
    override fun isPinnedPosition(position: Int): Boolean = position == items.size - 1

    /**
     * Scans upward from the clamped start and returns the nearest title row at or above position.
     * Example: with five rows, a title at index 1 and position 9, the scan starts at 4 and stops
     * at 1. With no title, an empty list or a negative position, the loop finds nothing and the
     * method gives -1.
     */
    override fun getHeaderPositionAbove(position: Int): Int {
        for (index in minOf(position, items.size - 1) downTo 0) {
            if (isHeaderPosition(index)) return index
        }
        return -1
    }

    override fun getHeaderStart(position: Int): Int = getHeaderPositionAbove(position)

    /**
     * An unknown id gives -1 from getPositionForItemId, which isHeaderPosition rejects. So both a
     * missing id and the id of a non-title row end as -1.
     */
    override fun findHeaderPositionForId(itemId: Long): Int = getPositionForItemId(itemId).takeIf { isHeaderPosition(it) } ?: -1

    /**
     * Linear scan that returns the first row whose adapterId equals itemId, or -1 if none does.
     */
    override fun getPositionForItemId(itemId: Long): Int {
        for ((index, item) in items.withIndex()) {
            if (item.adapterId == itemId) {
                return index
            }
        }

        return -1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].adapterId
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        // Reads the flag on each attach, before RecyclerView creates holders for this adapter.
        val twist = Twist.getInstance(view.context)
        isNewMobileLayout = twist.isFeatureEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch reads items[position] and casts holder to the class onCreateViewHolder made
        // for that type. TYPE_LOADER and TYPE_FAKE have no branch, so their holders are left as
        // created.
        when ((holder as BaseViewHolder).itemViewType) {
            TYPE_COMMENT -> run {
                val item = items[position]

                val comment = holder as CommentHolder
                comment.bindContent(
                    item.text,
                    item.date,
                    item.edited,
                    item.state,
                    item.recipientCount,
                    item.reactionData,
                    item.userName,
                    item.userAvatar,
                    isHighlighted(item),
                    showActions
                )
            }
            // Top-of-group comments bind exactly the same fields as plain comments; the difference
            // lies only in the holder built by createTopGroup.
            TYPE_COMMENT_TOP_GROUP -> run {
                val item = items[position]

                val comment = holder as CommentHolder
                comment.bindContent(
                    item.text,
                    item.date,
                    item.edited,
                    item.state,
                    item.recipientCount,
                    item.reactionData,
                    item.userName,
                    item.userAvatar,
                    isHighlighted(item),
                    showActions
                )
            }

            // Attachment rows pass the whole item along with the highlight and action flags, so
            // the holder picks its own fields.
            TYPE_COMMENT_ATTACHMENT, TYPE_COMMENT_ATTACHMENT_TOP_GROUP -> run {
                val item = items[position]
                val commentAttachment = holder as CommentAttachmentHolder
                commentAttachment.bindCommentItem(
                    item,
                    isHighlighted(item), showActions
                )
            }

            TYPE_ATTACHMENT, TYPE_ATTACHMENT_TOP_GROUP -> run {
                val item = items[position]
                (holder as AttachmentHolder).bindCommentItem(
                    item,
                    isHighlighted(item), showActions
                )
            }

            TYPE_EXPANDER -> run {
                val item = items[position]

                val expander = holder as CommentExpanderHolder

                // Uses the neighbours' highlight, not the expander's own. isHighlightedAt returns
                // false outside the list, so an expander at position 0 gets an untinted top layer.
                val topHighlighted = isHighlightedAt(position - 1)
                val bottomHighlighted = isHighlightedAt(position + 1)
                // While expand is true the progress view shows and the text is cleared; otherwise
                // the progress view is gone and item.text is shown.
                expander.progressView.visibility = if (item.expand) View.VISIBLE else View.GONE
                expander.textView.text = if (item.expand) null else item.text
                val background = expander.itemView.background
                // Tinting needs the two named layers, so a background that is absent or not a
                // LayerDrawable is left untouched.
                if (background != null && background is LayerDrawable) {
                    val layerDrawable = expander.itemView.background as LayerDrawable

                    expander.applyTint(
                        expander.itemView.context, layerDrawable,
                        R.id.expander_top_background, topHighlighted
                    )

                    expander.applyTint(
                        expander.itemView.context, layerDrawable,
                        R.id.expander_bottom_background, bottomHighlighted
                    )
                }
            }

            TYPE_TITLE -> run {
                // Must match the branch taken in onCreateViewHolder, which reads the same flag.
                // The new layout shows a snippet as well as the title.
                if (isNewMobileLayout) {
                    with(holder as PostTitleHolder) {
                        titleView.text = items[position].title
                        snippetView.text = items[position].snippet
                    }
                } else {
                    (holder as TitleHolder).mTitle.text = items[position].title
                }
            }
            TYPE_COMMENT_REMOVED -> run {
                val item = items[position]
                (holder as CommentRemovedHolder).bind(
                    item.text,
                    item.userName,
                    item.userAvatar
                )
            }
            // Both system types share SystemHolder and its binding; they differ only in the layout
            // chosen at creation.
            TYPE_SYSTEM_MESSAGE, TYPE_SYSTEM_MESSAGE_REFERENCE -> run {
                val item = items[position]
                (holder as SystemHolder).bind(
                    item.text,
                    item.title,
                    item.systemMessageIcon
                )
            }

            TYPE_PREMIUM_LOCK -> {
                val view = items[position]
                (holder as PremiumLockHolder).run {
                    // titleView is nullable, so the title is set only when the holder has that
                    // view; the description always gets item.text.
                    titleView?.text = view.title
                    descriptionView.text = view.text
                }
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each listener is read here, at creation, and kept by the holder. The top-group creators
        // are given no reaction listeners, unlike their plain counterparts. Any type not listed
        // throws IllegalArgumentException, so a row with an unlisted type fails when its holder is
        // first created.
        return when (viewType) {
            TYPE_COMMENT -> {
                CommentHolder.create(
                    viewGroup, requestManager, true, onItemClickListener, onItemLongClickListener,
                    onReactionItemClickListener, onReactionItemLongClickListener,
                    onAvatarClickListener, onReferenceClickListener,
                    onRecipientClickListener, onInlineImageClickListener
                )
            }
            TYPE_COMMENT_TOP_GROUP -> {
                CommentHolder.createTopGroup(
                    viewGroup, requestManager, true, onItemClickListener, onItemLongClickListener,
                    onAvatarClickListener,
                    onReferenceClickListener, onRecipientClickListener, onInlineImageClickListener
                )
            }
            TYPE_COMMENT_ATTACHMENT -> {
                CommentAttachmentHolder.create(
                    viewGroup, requestManager,
                    true, null, onItemLongClickListener, onReactionItemClickListener,
                    onReactionItemLongClickListener, onAttachmentClickListener, onAttachmentLongClickListener,
                    onAvatarClickListener, onRecipientClickListener
                )
            }
            TYPE_COMMENT_ATTACHMENT_TOP_GROUP -> {
                CommentAttachmentHolder.createTopGroup(
                    viewGroup, requestManager,
                    true, null, onItemLongClickListener,
                    onAttachmentClickListener, onAttachmentLongClickListener,
                    onAvatarClickListener, onRecipientClickListener
                )
            }
            TYPE_ATTACHMENT -> {
                AttachmentHolder.create(
                    viewGroup, requestManager, null,
                    onItemLongClickListener, onReactionItemClickListener, onReactionItemLongClickListener,
                    onAttachmentClickListener, onAttachmentLongClickListener
                )
            }
            TYPE_ATTACHMENT_TOP_GROUP -> {
                AttachmentHolder.createTopGroup(
                    viewGroup,
                    requestManager, null, onItemLongClickListener,
                    onAttachmentClickListener, onAttachmentLongClickListener
                )
            }
            TYPE_EXPANDER -> {
                CommentExpanderHolder(
                    viewGroup,
                    onExpanderClickListener
                )
            }
            TYPE_LOADER -> {
                ProgressFooterHolder(
                    viewGroup
                )
            }
            // Picks the title holder by isNewMobileLayout, and onBindViewHolder casts by the same
            // flag.
            TYPE_TITLE ->
                if (isNewMobileLayout) {
                    PostTitleHolder.create(viewGroup)
                } else {
                    TitleHolder(viewGroup)
                }
            TYPE_COMMENT_REMOVED -> CommentRemovedHolder(viewGroup, requestManager, null)
            TYPE_SYSTEM_MESSAGE -> SystemHolder.create(
                R.layout.list_item_comment_system,
                viewGroup, onReferenceClickListener
            )
            TYPE_SYSTEM_MESSAGE_REFERENCE -> SystemHolder.create(
                R.layout.list_item_comment_system_reference,
                viewGroup, onReferenceClickListener
            )
            TYPE_PREMIUM_LOCK ->
                PremiumLockHolder.create(
                    viewGroup
                )
            TYPE_FAKE -> FakeItemHolder(
                viewGroup
            )
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * Returns the first row whose objectIndex equals objectId, skipping expanders and both
     * attachment-only types even when their objectIndex matches. Example: for rows [title,
     * attachment with 5, comment with 5] and objectId 5, the result is 2, not 1.
     */
    fun findPositionByObjectId(objectId: Long): Int {
        var index = items.indexOfFirst {
            it.type != TYPE_EXPANDER &&
                it.type != TYPE_ATTACHMENT &&
                it.type != TYPE_ATTACHMENT_TOP_GROUP &&
                it.objectIndex == objectId
        }

        // Falls back to the first position when no item matches.
        if (index < 0) {
            index = 0;
        }

        return index
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside items, unlike isHighlightedAt.
     */
    fun getItem(position: Int): AdapterItem {
        return items[position]
    }

    fun isHighlightedAt(position: Int): Boolean {
        return if (position in 0 until items.size) isHighlighted(items[position]) else false
    }

    /**
     * Rows built without a modelId keep -1, so they match only when highlightedCommentId is -1.
     */
    fun isHighlighted(item: AdapterItem): Boolean {
        return item.modelId == highlightedCommentId
    }

    companion object {
        /**
         * These values are what the items' type fields hold and what getItemViewType returns. Each
         * one must appear in onCreateViewHolder, or creating a row of that type throws.
         */
        const val TYPE_COMMENT = 0
        const val TYPE_COMMENT_TOP_GROUP = 2
        const val TYPE_COMMENT_ATTACHMENT = 4
        const val TYPE_COMMENT_ATTACHMENT_TOP_GROUP = 5
        const val TYPE_ATTACHMENT_TOP_GROUP = 6
        const val TYPE_ATTACHMENT = 7
        const val TYPE_EXPANDER = 8
        const val TYPE_LOADER = 9
        const val TYPE_TITLE = 10
        const val TYPE_COMMENT_REMOVED = 11
        const val TYPE_SYSTEM_MESSAGE = 12
        const val TYPE_SYSTEM_MESSAGE_REFERENCE = 13
        const val TYPE_PREMIUM_LOCK = 14
        const val TYPE_FAKE = 17
    }

}
