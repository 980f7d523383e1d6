package com.zallano.ui.util.composer.core

import android.os.Bundle
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import app.model.UploadTarget
import app.ui.common.Attachments

/**
 * Variant of [AttachmentComposer] that supports creating new drafts from shared content.
 */
abstract class SharedContentComposer<H : AttachmentComposer.AttachmentHolder>(
    val source: SharedContentSource
) : AttachmentComposer<H>(source) {

    /**
     * Read from saved state; false on a fresh start, when there are no arguments.
     */
    private var sharedContentLoaded: Boolean = source.arguments?.getBoolean(ARG_SHARED_CONTENT_LOADED) ?: false

    private var pendingDraft: Draft? = source.arguments?.getParcelable(ARG_PENDING_DRAFT)

    override fun resetState() {
        super.resetState()

        // true right after shared content was loaded: the held back draft is restored now
        if (sharedContentLoaded) {
            sharedContentLoaded = false
            // The flag is cleared first. Going to super applies the held-back draft even if the
            // one-time restore guard was never set.
            super.restoreDraft(pendingDraft)
            pendingDraft = null
        }
    }

    override fun onSaveInstanceState(b: Bundle) {
        super.onSaveInstanceState(b)
        b.putBoolean(ARG_SHARED_CONTENT_LOADED, sharedContentLoaded)
        // Saved with the flag so a recreated composer keeps holding the draft until the next
        // reset.
        b.putParcelable(ARG_PENDING_DRAFT, pendingDraft)
    }

    override fun restoreDraft(draft: Draft?) {
        // if we just got new shared content, we need to properly set up the template
        if (sharedContentLoaded) {
            // saved until after the template is created
            pendingDraft = draft
        } else {
            super.restoreDraft(draft)
        }
    }

    override fun setIds(workspaceId: Long, channelId: Long, postId: Long, conversationId: Long) {
        super.setIds(workspaceId, channelId, postId, conversationId)

        // shared content is only loaded when there is no saved state
        if (source.arguments == null && source.sharedContent != null) {
            sharedContentLoaded = true

            // ensure a valid template exists, since we now need to add content to it
            createDraftFromTemplate()

            // add the shared content to the draft
            val messageParts = source.sharedContent

            val text = messageParts?.text
            // Null when uris or names are missing or their counts differ, so no attachments are
            // added. Example: 2 uris and 1 name give null.
            val targets = messageParts?.uris?.let { uris ->
                messageParts.attachmentNames?.let { names ->
                    if (uris.size == names.size) {
                        uris.zip(names) { uri, path -> UploadTarget(uri, path) }
                    } else {
                        null // sizes of the uri and name lists do not match
                    }
                }
            }

            when {
                // Text wins. When both text and attachments are shared, the attachments are
                // dropped.
                text != null -> {
                    draftController.setContent(text)
                }

                targets != null -> {
                    draftController.draft?.let { draft ->
                        val attachmentHolder = AttachmentInfo.CREATOR.fromDraft(draft)
                        // The index is the position in the shared list, counting from 0.
                        targets.forEachIndexed { index, target ->
                            onAttachmentUploadByPathAction.invoke(
                                target.path,
                                Attachment(target.uri),
                                attachmentHolder,
                                index
                            )
                        }
                    }
                }
            }

            // remove the shared content once it has been consumed
            source.sharedContent = null

            refreshDraftView()
        }
    }

    interface SharedContentSource : AttachmentArgs {
        /** Content shared into the app (text or files), consumed once. */
        var attachments: Attachments?

        var sharedContent: Attachments?
            get() = attachments
            set(value) { attachments = value }
    }

    companion object {

        private const val ARG_SHARED_CONTENT_LOADED = "extras.shared_content_loaded"

        private const val ARG_PENDING_DRAFT = "extras.pending_draft"
    }
}
