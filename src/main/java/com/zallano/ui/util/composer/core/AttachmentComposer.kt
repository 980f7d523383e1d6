/*
 * Adds attachment handling to the submit composer: uploading content URIs into the draft, the
 * attachment list adapter, and the media and file buttons. The class does no uploading itself. For
 * each URI it passes a new Attachment, the draft's AttachmentInfo and a target index to an action
 * that the hosting fragment assigns. Those actions must be set before bind, or before the first
 * draft change, to be used. A draft listener registered in init keeps attachmentInfo in step with
 * draftController. waitingContent survives recreation through the saved Bundle, and while it is
 * set hasUnsavedChanges reports true.
 */
package com.zallano.ui.util.composer.core

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.isVisible
import com.zallano.ui.adapters.ComposerAttachmentAdapter
import com.zallano.ui.util.composer.core.AttachmentTapListener
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import app.model.User2
import com.zallano.ui.widgets.AttachmentsView

abstract class AttachmentComposer<H : AttachmentComposer.AttachmentHolder>(
    val args: AttachmentArgs
) : SubmitComposer<H>(args) {

    interface AttachmentArgs : SubmitComposer.SubmitComposerHost

    interface AttachmentHolder : SubmitComposer.SubmitHolder {
        val attachments: AttachmentsView
        val mediaButton: ImageView?
        val fileButton: ImageView?

        // The names under which the composer and its fragment reach these views.
        fun getCenterAction(): AttachmentsView = attachments
        fun getBannerAction(): ImageView? = mediaButton
        fun getBannerText(): ImageView? = fileButton
        val attachmentsView: AttachmentsView get() = attachments
    }

    /**
     * A null or empty list hides the attachments view in bindAttachments, and resetState sets it
     * back to null.
     */
    var attachmentItems: List<ComposerAttachmentAdapter.AdapterItem>? = null
    /** The screen scrolls the attachments to the newest once it shows them (set by each upload). */
    var scrollToEnd = false
    /**
     * Restored in init and saved in onSaveInstanceState under "extras.waiting_content". The file
     * button, uploadUris and insertUriLink clear it.
     */
    var waitingContent: Boolean = false
    /**
     * Set to true right after each upload action is invoked; nothing in this class sets it back to
     * false.
     */
    var uploadInProgress: Boolean = false

    /**
     * Derived from the current draft through AttachmentInfo.CREATOR.fromDraft and replaced by the
     * draft listener in init.
     */
    var attachmentInfo: AttachmentInfo? = null

    /**
     * Reading any of these lateinit actions before it is assigned throws
     * UninitializedPropertyAccessException. bind reads onAttachmentOpenAction at once, so that one
     * must be set before bind.
     */
    lateinit var onAttachmentOpenAction: (Attachment) -> Unit
    lateinit var onAttachmentRemoveAction: (Attachment, AttachmentInfo) -> Unit
    lateinit var onAddAction: () -> Unit
    lateinit var onCancelAction: () -> Unit
    lateinit var onAttachmentUploadByUriAction: (Uri, Attachment, AttachmentInfo, Int) -> Unit
    lateinit var uploadByTextAction: (String, Attachment, AttachmentInfo, Int) -> Unit
    lateinit var onUriSelected: (Uri) -> Unit
    lateinit var onAttachmentInfoChanged: (AttachmentInfo?) -> Unit

    // The names under which the attachment fragment sets the actions and reaches the state.
    var onOpenAttachmentAction: (Attachment) -> Unit
        get() = onAttachmentOpenAction
        set(value) { onAttachmentOpenAction = value }
    var onAttachmentClickAction: (Attachment, AttachmentInfo) -> Unit
        get() = onAttachmentRemoveAction
        set(value) { onAttachmentRemoveAction = value }
    /**
     * onPickMediaAction and onShowMediaBottomSheet both read and write onAddAction, which the
     * media button runs, so assigning one replaces the other.
     */
    var onPickMediaAction: () -> Unit
        get() = onAddAction
        set(value) { onAddAction = value }
    var onShowMediaBottomSheet: () -> Unit
        get() = onAddAction
        set(value) { onAddAction = value }
    /**
     * Reads and writes onCancelAction, which the file button runs after clearing waitingContent.
     */
    var onPickFileAction: () -> Unit
        get() = onCancelAction
        set(value) { onCancelAction = value }
    var onUriPreviewAction: (Uri, Attachment, AttachmentInfo, Int) -> Unit
        get() = onAttachmentUploadByUriAction
        set(value) { onAttachmentUploadByUriAction = value }
    /**
     * onPathPreviewAction and onAttachmentUploadByPathAction share uploadByTextAction, so the last
     * one assigned wins.
     */
    var onPathPreviewAction: (String, Attachment, AttachmentInfo, Int) -> Unit
        get() = uploadByTextAction
        set(value) { uploadByTextAction = value }
    var onAttachmentUploadByPathAction: (String, Attachment, AttachmentInfo, Int) -> Unit
        get() = uploadByTextAction
        set(value) { uploadByTextAction = value }
    var onDeleteFileAction: (Uri) -> Unit
        get() = onUriSelected
        set(value) { onUriSelected = value }
    var onAttachmentInfoChangedAction: (AttachmentInfo?) -> Unit
        get() = onAttachmentInfoChanged
        set(value) { onAttachmentInfoChanged = value }
    var pendingResult: Boolean
        get() = waitingContent
        set(value) { waitingContent = value }
    val attachmentHolder: H? get() = holder

    /**
     * The default index is the draft's current attachment count, or 0 with no draft: a draft
     * holding 3 attachments uploads at index 3.
     */
    fun addAttachment(uri: Uri, index: Int = draftController.draft?.attachments?.size ?: 0) = uploadUri(uri, index)
    fun saveState(outState: Bundle) = onSaveInstanceState(outState)

    init {
        waitingContent = args.bundle?.getBoolean("extras.waiting_content") ?: false
        attachmentInfo = draftController.draft?.let { AttachmentInfo.CREATOR.fromDraft(it) }
        // The old and new drafts are each reduced to an AttachmentInfo before they are compared.
        draftController.listeners.add { oldDraft, newDraft ->
            val oldAttachmentInfo = oldDraft?.let { AttachmentInfo.CREATOR.fromDraft(it) }
            val newAttachmentInfo = newDraft?.let { AttachmentInfo.CREATOR.fromDraft(it) }
            // A null new draft always notifies, even when the old one was null too. Otherwise the
            // callback runs only when the two infos differ by equals.
            if (newAttachmentInfo == null || oldAttachmentInfo != newAttachmentInfo) {
                attachmentInfo = newAttachmentInfo
                onAttachmentInfoChanged(newAttachmentInfo)
            }
        }
    }

    override fun resetState() {
        super.resetState()
        attachmentItems = null
        // The adapter is cleared only when it is a ComposerAttachmentAdapter.
        val listAdapter = holder?.getCenterAction()?.adapter
        if (listAdapter is ComposerAttachmentAdapter) {
            listAdapter.items.clear()
            listAdapter.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extras.waiting_content", waitingContent)
    }

    override fun bind(holder: H) {
        super.bind(holder)

        val attachmentView = holder.getCenterAction()
        val imageLoader = args.imageLoader

        // Captured when bind runs, so assigning onAttachmentOpenAction later does not change what
        // an item tap does on this adapter.
        val listener = onAttachmentOpenAction

        // Unlike the open action, this reads onAttachmentRemoveAction and the draft at tap time;
        // with no draft the tap does nothing.
        val removeAction: (Attachment) -> Unit = {
            draftController.draft?.let { draft ->
                onAttachmentRemoveAction(it, AttachmentInfo.CREATOR.fromDraft(draft))
            }
        }

        val adapter = ComposerAttachmentAdapter(attachmentView.context, imageLoader).apply {
            onItemClickListener = AttachmentTapListener(listener, this)
            onRemoveButtonClickListener = AttachmentTapListener(removeAction, this)
        }
        attachmentView.adapter = adapter

        holder.getBannerAction()?.setOnClickListener {
            onAddAction()
        }

        holder.getBannerText()?.setOnClickListener {
            waitingContent = false
            onCancelAction()
        }
    }

    override fun bindAttachments(
        draft: Draft,
        users: Map<Long, User2>,
        holder: H
    ): Boolean {
        val attachmentViewVisible = attachmentItems?.isNotEmpty() == true
        holder.getCenterAction().isVisible = attachmentViewVisible
        // super.bindAttachments is not called here, and the result is always true.
        return true
    }

    fun uploadUri(uri: Uri, index: Int) {
        scrollToEnd = true
        // createDraft has to leave a draft in draftController, or requireNotNull throws
        // IllegalArgumentException.
        if (draftController.draft == null) {
            createDraft()
        }
        val draft = requireNotNull(draftController.draft)
        val attachmentInfo = AttachmentInfo.CREATOR.fromDraft(draft)
        onAttachmentUploadByUriAction.invoke(uri, Attachment(uri), attachmentInfo, index)
        // The flag is set only after the upload action returns, so an exception thrown by the
        // action leaves it unchanged.
        uploadInProgress = true
    }

    fun uploadUris(uris: List<Uri>) {
        // Indexes continue from the count read once before the loop: 2 existing attachments and 3
        // URIs give indexes 2, 3 and 4.
        var index = draftController.draft?.attachments?.size ?: 0
        for (uri in uris) {
            uploadUri(uri, index)
            index++
        }

        waitingContent = false
    }

    fun insertUriLink(uri: Uri) {
        // With no draft this returns early and leaves waitingContent set.
        val draft = draftController.draft ?: return
        waitingContent = false

        val tag = "<${uri}>"
        val content = draft.content
        // The tag is "<" + uri + ">". Empty or null content becomes just the tag, while content
        // "hi" becomes "hi <uri>" with one space before the tag.
        if (content.isNullOrEmpty()) {
            draftController.setContent(tag)
        } else {
            draftController.setContent("$content $tag")
        }
    }

    override fun hasUnsavedChanges(): Boolean {
        return waitingContent || super.hasUnsavedChanges()
    }
}
