/*
 * Handles a tap on a comment row's attachment according to the item's attachment send status.
 * Failed or waiting attachments get the unsynced-item options. Any other attachment that is not
 * sending shows an error toast when it has no URL; when it has one, its resolved URL is observed
 * and opened.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import app.base.BaseAttachment
import com.zallano.R
import app.ui.common.FeedbackHelper
import app.model.SendStatus

class AttachmentTapHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Unit {

    override fun invoke(
            position: Int,
            relativePosition: Int,
            id: Long
    ) {
        val item = adapter.items[position]

        val itemState = item.attachmentState
        // These are identity comparisons, so only the FAIL and WAITING instances go to the else
        // branch.
        if (itemState !== SendStatus.FAIL &&
            itemState !== SendStatus.WAITING) {
            if (itemState !== SendStatus.SENDING) {
                val attachment: BaseAttachment? = item.attachment
                if (attachment == null || attachment.url.isNullOrEmpty()) {
                    FeedbackHelper.showFragmentToastRes(fragment.actionHolder.fragment,
                            R.string.error_cant_show_attachment)
                    return
                }
            }
            // When the status is SENDING, both checks are skipped and the tap does nothing.
            if (item.attachmentState !== SendStatus.SENDING) {
                val attachment = item.attachment
                if (attachment != null) {
                    val c = fragment.actionHolder
                    c.attachmentUrlViewModel.getAttachmentUrl(attachment)
                            .observe(c.fragment) { c.openAttachment(it) }
                }
            }
        } else {
            fragment.showUnsyncedItemOptions(item, item.attachment)
        }
    }
}
