/*
 * Builds rows for comments or search results that carry an attachment, extending ReactionHolder so
 * reactions come with them. The constructor sizes the attachment view once from the display. It
 * also wires separate attachment click listeners, which report position, view type and id the same
 * way row clicks do. The comment and search bind methods both pass through bindAttachment.
 * bindAttachment rebinds reactions, refreshes the attachment only when it or its state changed,
 * and then sets the highlight. The companion factories pick the layout and gravity; the middle
 * group gets no reaction listeners.
 */
package com.zallano.ui.adapters.holders

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Attachment
import com.zallano.model.ModelState
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.widgets.AttachmentView
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.AttachmentUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.HighlightUtils
import com.zallano.util.MetricUtils
import kotlin.math.min

open class AttachmentHolder(
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
        glide: RequestManager,
        warningGravity: Int,
        clickListener: OnItemClickListener?,
        longClickListener: OnItemLongClickListener?,
        reactionClickListener: OnReactionItemClickListener?,
        reactionLongClickListener: OnReactionItemLongClickListener?,
        attachmentClickListener: OnItemClickListener?,
        attachmentLongClickListener: OnItemLongClickListener?
) : ReactionHolder(
        layoutId, parent,
        clickListener, longClickListener,
        reactionClickListener, reactionLongClickListener
) {

    val attachmentView: AttachmentView = itemView.findViewById(R.id.attachment)

    init {
        val resources = parent.context.resources

        // Calculate max image size.
        val maxWidth = MetricUtils.getDisplaySize(parent.context).let { min(it.x, it.y) }
        // Using the shorter display side keeps the size the same in both orientations. For
        // example, with a 1080x2340 display and the two dimensions resolving to 32 and 16 px, the
        // width is 1080 - 32 - 16 = 1032.
        val width = maxWidth -
                resources.getDimensionPixelSize(R.dimen.standard_big_horizontal_margin) -
                resources.getDimensionPixelSize(R.dimen.standard_spacing)
        attachmentView.run {
            requestManager = glide
            imageWidth = width
            // Integer arithmetic gives a 3:2 frame: a width of 1032 gives 2064 / 3 = 688.
            imageHeight = width * 2 / 3
            // contentView's parent must be a LinearLayout, because updateLayoutParams casts its
            // layout params to LinearLayout.LayoutParams and throws ClassCastException otherwise.
            contentView.updateLayoutParams<LinearLayout.LayoutParams> { gravity = warningGravity }
        }
        // When the holder has no adapter position, invokeWithPosition returns null and the click
        // is dropped.
        attachmentView.setOnClickListener { attachmentClickListener?.let { invokeWithPosition(it::onItemClick) } }
        attachmentView.setOnLongClickListener {
            // The long click counts as consumed only when a listener exists and the row has a
            // position; otherwise it returns false so the event goes on.
            attachmentLongClickListener?.let { invokeWithPosition(it::onItemLongClick) } ?: false
        }
    }

    fun bindAttachment(
            attachment: Attachment?,
            state: ModelState,
            reactionData: ReactionData?,
            separated: Boolean,
            highlighted: Boolean
    ) {
        // Reactions are rebound on every call, before the attachment check, so they update even
        // when the attachment is unchanged.
        bindReactions(separated, reactionData)

        // The attachment view refreshes only when the attachment (compared by equals) or its state
        // differs from what the view already holds, which avoids reloading on repeated binds of
        // the same data.
        if (attachment != null && attachmentView.run { this.attachment != attachment || this.state != state }) {
            attachmentView.run {
                this.attachment = attachment
                this.state = state
                isImage = AttachmentUtils.isImage(attachment)
                // Video is detected from the urlType string, while image and GIF detection go
                // through AttachmentUtils.
                isVideo = "video" == attachment.urlType
                isGif = AttachmentUtils.isGif(attachment)
                refresh()
            }
        }

        // The highlight is applied on every call, whatever happened to the attachment.
        HighlightUtils.setHighlighted(itemView, highlighted)
    }

    open fun bindCommentItem(
            adapterItem: CommentsAdapter.AdapterItem,
            highlighted: Boolean,
            hasReactions: Boolean
    ) {
        bindAttachment(
                adapterItem.attachment,
                adapterItem.attachmentState,
                adapterItem.reactionData,
                hasReactions,
                highlighted
        )
    }

    open fun bindSearchItem(
            adapterItem: SearchDetailItemAdapter.AdapterItem
    ) {
        // Search results always bind as SYNCED, with no separation and no highlight.
        bindAttachment(
                adapterItem.attachment,
                ModelState.SYNCED,
                adapterItem.reactionData,
                false,
                false
        )
    }

    companion object {

        /** [createBottomGroup] and [createMiddleGroup] under the names the adapters call them by. */
        fun create(
                parent: ViewGroup,
                glide: RequestManager,
                clickListener: OnItemClickListener?,
                longClickListener: OnItemLongClickListener?,
                reactionClickListener: OnReactionItemClickListener?,
                reactionLongClickListener: OnReactionItemLongClickListener?,
                attachmentClickListener: OnItemClickListener,
                attachmentLongClickListener: OnItemLongClickListener
        ) = createBottomGroup(parent, glide, clickListener, longClickListener, reactionClickListener,
                reactionLongClickListener, attachmentClickListener, attachmentLongClickListener)

        /**
         * This only forwards to createMiddleGroup, so top-group rows use the middle-group layout
         * and get no reaction listeners.
         */
        fun createTopGroup(
                parent: ViewGroup,
                glide: RequestManager,
                clickListener: OnItemClickListener?,
                longClickListener: OnItemLongClickListener?,
                attachmentClickListener: OnItemClickListener,
                attachmentLongClickListener: OnItemLongClickListener
        ) = createMiddleGroup(parent, glide, clickListener, longClickListener, attachmentClickListener,
                attachmentLongClickListener)

        fun createBottomGroup(
                parent: ViewGroup,
                glide: RequestManager,
                clickListener: OnItemClickListener?,
                longClickListener: OnItemLongClickListener?,
                reactionClickListener: OnReactionItemClickListener?,
                reactionLongClickListener: OnReactionItemLongClickListener?,
                attachmentClickListener: OnItemClickListener,
                attachmentLongClickListener: OnItemLongClickListener
        ): AttachmentHolder {
            val context = parent.context
            // The flag is read on every creation and chooses between the two bottom-group layouts.
            val newVisualMode = Twist.getFeatureManager(context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
            val layoutId = when (newVisualMode) {
                true -> R.layout.list_item_comment_attachment_bottom_group
                else -> R.layout.list_item_comment_attachment_bottom_group_old
            }
            return AttachmentHolder(
                    layoutId, parent, glide, Gravity.START,
                    clickListener, longClickListener,
                    reactionClickListener, reactionLongClickListener,
                    attachmentClickListener, attachmentLongClickListener
            )
        }

        fun createMiddleGroup(
                parent: ViewGroup,
                glide: RequestManager,
                clickListener: OnItemClickListener?,
                longClickListener: OnItemLongClickListener?,
                attachmentClickListener: OnItemClickListener,
                attachmentLongClickListener: OnItemLongClickListener
        ): AttachmentHolder {
            // Both reaction listeners are passed as null, so the ReactionHolder part of this
            // holder receives none.
            return AttachmentHolder(
                    R.layout.list_item_comment_attachment_middle_group, parent, glide, Gravity.START,
                    clickListener, longClickListener,
                    null, null,
                    attachmentClickListener, attachmentLongClickListener
            )
        }
    }
}
