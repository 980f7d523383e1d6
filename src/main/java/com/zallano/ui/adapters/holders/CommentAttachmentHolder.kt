/*
 * Shows a comment whose body is an attachment. It adds the CommentView header (author, avatar,
 * recipients, date, edited flag, state) on top of the attachment and reaction binding that
 * AttachmentHolder does. The root of the chosen layout must be a CommentView, because it is cast
 * at construction. Comment-list rows and search rows bind through separate methods; search rows
 * are always bound as synced, not highlighted and not selectable. Instances come only from the two
 * factory methods, which choose the layout.
 */
package com.zallano.ui.adapters.holders

import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.widgets.CommentView
import com.zallano.util.FeatureFlag
import listeners.BannerClickListener as CommentAttachmentClickListener

class CommentAttachmentHolder private constructor(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    glide: RequestManager,
    isSelectable: Boolean,
    onItemClickListener: OnItemClickListener?,
    onItemLongClickListener: OnItemLongClickListener?,
    onReactionItemClickListener: OnReactionItemClickListener?,
    onReactionItemLongClickListener: OnReactionItemLongClickListener?,
    onAttachmentClickListener: OnItemClickListener?,
    onAttachmentLongClickListener: OnItemLongClickListener?,
    onAvatarClickListener: OnItemClickListener?,
    onRecipientClickListener: OnItemClickListener?,
) : AttachmentHolder(
    layoutRes,
    parent,
    glide,
    Gravity.START,
    onItemClickListener,
    onItemLongClickListener,
    onReactionItemClickListener,
    onReactionItemLongClickListener,
    onAttachmentClickListener,
    onAttachmentLongClickListener
) {

    /**
     * The cast throws ClassCastException if the layout root is not a CommentView, so every layout
     * passed in by the factories must have one at its root.
     */
    val commentView: CommentView = itemView as CommentView

    init {
        commentView.apply {
            setGlide(glide)
            selectable = isSelectable
            // The avatar and recipient listeners differ only in the callback and the last
            // argument, 0 here and 1 on the next line.
            setOnAvatarClickListener(CommentAttachmentClickListener(this@CommentAttachmentHolder, onAvatarClickListener, 0))
            setOnRecipientClickListener(CommentAttachmentClickListener(this@CommentAttachmentHolder, onRecipientClickListener, 1))
        }
    }

    override fun bindCommentItem(item: CommentsAdapter.AdapterItem, isSelectable: Boolean, isHighlighted: Boolean) {
        // The attachment is bound before the header. bindAttachment takes isHighlighted before
        // isSelectable, the reverse of this method's own parameter order, so keep the two in this
        // order when editing.
        bindAttachment(item.attachment, item.attachmentState, item.reactionData, isHighlighted, isSelectable)
        commentView.bindHeader(
            item.userName,
            item.userAvatar,
            item.recipientCount,
            item.date,
            item.edited,
            item.state
        )
    }

    override fun bindSearchItem(item: SearchDetailItemAdapter.AdapterItem) {
        // Search rows use ModelState.SYNCED for both the attachment and the header, and pass false
        // for both highlight and selectability.
        bindAttachment(item.attachment, ModelState.SYNCED, item.reactionData, false, false)
        commentView.bindHeader(item.userName, item.userAvatar, item.recipientCount, item.date, item.edited, ModelState.SYNCED)
    }

    companion object {
        @JvmStatic
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            isSelectable: Boolean,
            onItemClickListener: OnItemClickListener?,
            onItemLongClickListener: OnItemLongClickListener?,
            onReactionItemClickListener: OnReactionItemClickListener?,
            onReactionItemLongClickListener: OnReactionItemLongClickListener?,
            onAttachmentClickListener: OnItemClickListener?,
            onAttachmentLongClickListener: OnItemLongClickListener?,
            onAvatarClickListener: OnItemClickListener?,
            onRecipientClickListener: OnItemClickListener?,
        ): CommentAttachmentHolder {
            // The NEW_MOBILE_LAYOUT flag is read from the parent's context only when the holder is
            // created. The holder keeps the layout picked here, even if the flag changes later.
            val layoutRes = if (Twist.from(parent.context).isFeatureEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
                R.layout.list_item_comment_attachment_single
            } else {
                R.layout.list_item_comment_attachment_single_old
            }

            return CommentAttachmentHolder(
                layoutRes,
                parent,
                glide,
                isSelectable,
                onItemClickListener,
                onItemLongClickListener,
                onReactionItemClickListener,
                onReactionItemLongClickListener,
                onAttachmentClickListener,
                onAttachmentLongClickListener,
                onAvatarClickListener,
                onRecipientClickListener
            )
        }

        /**
         * Creates a holder with the top-group layout and without reaction listeners.
         */
        @JvmStatic
        fun createTopGroup(
            parent: ViewGroup,
            glide: RequestManager,
            isSelectable: Boolean,
            onItemClickListener: OnItemClickListener?,
            onItemLongClickListener: OnItemLongClickListener?,
            onAttachmentClickListener: OnItemClickListener?,
            onAttachmentLongClickListener: OnItemLongClickListener?,
            onAvatarClickListener: OnItemClickListener?,
            onRecipientClickListener: OnItemClickListener?,
        ): CommentAttachmentHolder {
            // The top-group layout is used whatever the feature flag says, and null is passed for
            // both reaction listeners.
            return CommentAttachmentHolder(
                R.layout.list_item_comment_attachment_top_group,
                parent,
                glide,
                isSelectable,
                onItemClickListener,
                onItemLongClickListener,
                null,
                null,
                onAttachmentClickListener,
                onAttachmentLongClickListener,
                onAvatarClickListener,
                onRecipientClickListener,
            )
        }
    }

}
