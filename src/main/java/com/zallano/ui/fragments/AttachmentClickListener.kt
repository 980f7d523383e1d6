/*
 * Handles a tap on a comment's attachment. Waiting or failed uploads open the unsynced sheet, and
 * an attachment that is still sending ignores the tap. Any other state needs an attachment id. The
 * attachment view model then resolves an intent, and the fragment starts it.
 */
package com.zallano.ui.fragments

import com.zallano.R
import com.zallano.model.ModelState
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.util.SnackbarHandler

class AttachmentClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Unit {
    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long) {
        val item = adapter.items[adapterPosition]

        when (item.attachmentState) {
            ModelState.WAITING, ModelState.FAIL -> {
                fragment.showUnsyncedSheet(item, item.attachment)
                return
            }

            ModelState.SENDING -> return

            else -> {
                // A null attachment also counts as missing, since the safe call yields null; the
                // user sees an error snackbar instead.
                if (item.attachment?.attachmentId.isNullOrEmpty()) {
                    SnackbarHandler.showFragmentMessageRes(
                        fragment.actionHolder.fragment,
                        R.string.error_cant_show_attachment
                    )
                    return
                }
            }
        }

        if (item.attachmentState != ModelState.SENDING) {
            val attachment = item.attachment ?: return
            // The observer is registered with the fragment as lifecycle owner, so the intent is
            // started only while that fragment is active.
            fragment.actionHolder.attachmentUrlViewModel
                .createViewAttachmentIntent(attachment)
                .observe(
                    fragment.actionHolder.fragment,
                    // A resolved intent opens the attachment (R8 merged this observer into observers.AttachmentUrlObserver).
                    { intent -> if (intent != null) fragment.startActivity(intent) }
                )
        }
    }
}
