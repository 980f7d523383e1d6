/*
 * Keeps one message draft in a DraftController, shows it in a bound holder, and sends, saves or
 * removes it as the screen's callbacks decide. The ids come in through setIds, a saved draft
 * through restoreDraft, and an empty one from createDraftFromTemplate; each path ends in
 * refreshDraftView. refreshDraftView can render only once a draft, the users map and a holder all
 * exist; until then it sets needsRefresh, and withTarget runs it again after users are bound.
 * Typing updates the draft content and the send button. onPause saves a changed draft or removes
 * an unchanged one. The bundle keys below carry the draft, the ids and the restore flag across
 * recreation.
 */
package com.zallano.ui.util.composer.core

import android.os.Bundle
import com.zallano.ui.fragments.composer.asUser2Map
import android.text.Editable
import android.widget.ImageView
import androidx.annotation.CallSuper
import com.zallano.ui.util.composer.core.draft.DraftController
import com.zallano.model.Draft
import app.model.LinkType
import app.model.Reference
import app.model.User2
import app.reference.ReferenceRenderer
import com.zallano.ui.util.composer.core.ComposerReferences
import timber.log.Timber

abstract class SubmitComposer<H : SubmitComposer.SubmitHolder>(
    c: SubmitComposerHost
) : ReferenceComposer<H>(c) {

    /**
     * Must be assigned before onPause meets a changed draft, or the lateinit access throws.
     */
    lateinit var onDraftSaveAction: (Draft) -> Unit

    lateinit var onDraftRemoveAction: (Draft) -> Unit

    /**
     * The listener re-evaluates canSend on every draft change, so the send button follows the
     * draft's content.
     */
    val draftController: DraftController = DraftController(c.accountId, c.arguments).apply {
        draftListeners.add { _, draft -> holder?.sendButton?.isEnabled = canSend(draft) }
    }

    /**
     * Receives the prepared draft in sendDraft; it must be assigned before the first send.
     */
    lateinit var onDraftSendAction: (Draft) -> Unit

    /**
     * When true, onPause neither saves a changed draft nor removes it.
     */
    var saveSuppressed: Boolean = false
    /** The post screen's name: a deleted post's draft is not saved. */
    var discardDraft: Boolean
        get() = saveSuppressed
        set(value) { saveSuppressed = value }

    /**
     * Set by refreshDraftView when it could not finish; withTarget then refreshes again.
     */
    private var needsRefresh = false

    /**
     * Stays null until bindUsers; refreshDraftView renders nothing while it is null.
     */
    var users: Map<Long, User2>? = null

    var onDraftSent: (() -> Unit)? = null

    /**
     * Read back from the saved bundle, so a recreated composer skips a second restore.
     */
    private var draftRestored: Boolean = c.arguments?.getBoolean(ARG_DRAFT_RESTORED) ?: false

    /**
     * By default the chain below resolves to isDraftBlank: no draft, or empty content with null
     * attachments.
     */
    protected open fun isDraftEmpty(): Boolean = isReadyToSend()

    // Whether there is nothing to save or send; each composer answers under one of these names.
    open fun isReadyToSend(): Boolean = isEmpty()
    open fun isEmpty(): Boolean = isDraftBlank()
    open fun isDraftBlank(): Boolean = draftController.draft.let { it == null || (it.content.isNullOrEmpty() && it.attachments == null) }

    /**
     * The default chain ends in bindAttachments returning true, so refreshDraftView then clears
     * needsRefresh.
     */
    protected open fun isReadyToSubmit(draft: Draft, users: Map<Long, User2>, holder: H): Boolean = updateDraft(draft, users, holder)

    // The draft is shown in the holder through these steps; each composer extends the one its layer binds.
    open fun updateDraft(draft: Draft, users: Map<Long, User2>, holder: H): Boolean = bindDraft(draft, users, holder)
    open fun bindDraft(draft: Draft, users: Map<Long, User2>, holder: H): Boolean = bindAttachments(draft, users, holder)
    open fun bindAttachments(draft: Draft, users: Map<Long, User2>, holder: H): Boolean = true

    /**
     * Each default keeps the controller's current id, so a caller can pass only the ids that
     * change.
     */
    open fun setIds(
        workspaceId: Long = draftController.workspaceId,
        channelId: Long = draftController.channelId,
        postId: Long = draftController.postId,
        conversationId: Long = draftController.conversationId
    ) {
        draftController.run {
            this.workspaceId = workspaceId
            this.channelId = channelId
            this.postId = postId
            this.conversationId = conversationId

            // Re-keys an existing draft to the new ids; with no draft, the controller's draft
            // stays null.
            draftController.draft = draft?.copy(
                workspaceId = workspaceId,
                channelId = channelId,
                postId = postId,
                conversationId = conversationId,
            )
        }
    }

    fun removeAction(): (Draft) -> Unit = onDraftRemoveAction

    // The names under which the fragments reach the draft and its actions.
    val draftManager: DraftController get() = draftController
    var onRemoveDraft: (Draft) -> Unit
        get() = onDraftRemoveAction
        set(value) { onDraftRemoveAction = value }
    var onSubmit: (() -> Unit)?
        get() = onDraftSent
        set(value) { onDraftSent = value }

    /**
     * True exactly when hasUnsavedChanges is true, since both negate isDraftEmpty.
     */
    fun hasContent(): Boolean = !isDraftEmpty()
    /** A screen that closes once its draft is sent (the post screen's create form). */
    var closeAction: (() -> Unit)? = null
    /** After binding, the views show the current draft. */
    fun setUp() = refreshDraftView()
    /** The recipients transaction under the name the screens' actions take it by. */
    typealias RecipientsTransactionContext = SubmitTarget
    /** The loader's (com) users as recipients. */
    @JvmName("addLoaderRecipients")
    fun addRecipients(target: SubmitTarget, users: Map<Long, com.zallano.model.User>) =
        bindUsers(target, users.asUser2Map())
    fun setContentDraft(content: String) = draftController.setContent(content)
    fun saveInstanceState(outState: Bundle) = onSaveInstanceState(outState)
    fun createDraft() = createDraftFromTemplate()
    fun ensureDraft() = createDraftFromTemplate()
    val draftState: DraftController get() = draftController
    val draftStore: DraftController get() = draftController
    var onDraftSaved: (Draft) -> Unit
        get() = onDraftSaveAction
        set(value) { onDraftSaveAction = value }
    fun submitAction(): (Draft) -> Unit = onDraftSaveAction
    fun setOnDraftSavedListener(listener: (Draft) -> Unit) {
        onDraftSaveAction = listener
    }
    val draftHolder: DraftController get() = draftController
    /**
     * The block's return value is dropped, and a pending refresh runs afterwards.
     */
    fun runTransaction(block: (SubmitTarget) -> Any?) = withTarget { block(it) }
    /**
     * The loader overload above has its own JVM name because both parameter types erase to Map.
     */
    fun addRecipients(target: SubmitTarget, users: Map<Long, User2>) = bindUsers(target, users)
    fun setRecipients(target: SubmitTarget, users: Map<Long, User2>) = bindUsers(target, users)
    /**
     * The conversation id keeps its current value.
     */
    fun configure(workspaceId: Long, channelId: Long, postId: Long = draftController.postId) = setIds(workspaceId, channelId, postId)
    fun resetDraft() = createDraftFromTemplate()
    fun loadDraft(draft: Draft?) = restoreDraft(draft)
    open fun hasTitleField(): Boolean = false
    open fun hasSubmitButton(): Boolean = false

    /**
     * With the default isDraftValid, a null draft gives false, so the button starts disabled.
     */
    protected open fun canSend(draft: Draft?) = isDraftValid(draft)

    /**
     * Example: content "" and attachments null gives false; content "hi" gives true.
     */
    open fun isDraftValid(draft: Draft?): Boolean = !draft?.content.isNullOrEmpty() || draft?.attachments != null

    @CallSuper
    open fun resetState() {
        // Syncs recipients first, then drops reference spans and clears the editor, leaving the
        // send button as for no draft.
        draftController.syncRecipients()

        referenceTracker.spanPositions.clear()

        holder?.run {
            editText.text.clear()
            sendButton?.isEnabled = canSend(draft = null)
        }
    }

    @CallSuper
    open fun onSaveInstanceState(b: Bundle) {
        // A null userIds or groupIds list is stored as a null array.
        b.putBoolean(ARG_DRAFT_RESTORED, draftRestored)
        b.putParcelable(ARG_DRAFT, draftController.draft)
        b.putLongArray(ARG_USER_IDS, draftController.userIds?.toLongArray())
        b.putLongArray(ARG_GROUP_IDS, draftController.groupIds?.toLongArray())
        b.putLong(ARG_WORKSPACE_ID, draftController.workspaceId)
        b.putLong(ARG_CHANNEL_ID, draftController.channelId)
        b.putLong(ARG_POST_ID, draftController.postId)
        b.putLong(ARG_CONVERSATION_ID, draftController.conversationId)
    }

    @CallSuper
    open fun restoreDraft(draft: Draft?) {
        // Only the first call does anything, including its refresh.
        if (draftRestored) return
        draftRestored = true

        if (draft != null) {
            draftController.run {
                check(workspaceId != -1L) { "restore draft without workspace id" }
                // Example: workspace 3, channel 5, post -1 and conversation -1 fails this check
                // and throws IllegalStateException; conversation 9 alone passes.
                check((channelId != -1L && postId != -1L) || conversationId != -1L) {
                    "restore draft with invalid id: $channelId|$postId|$conversationId"
                }

                this.draft = draft.copy()
            }

            Timber.d("restored: $draft")
        }

        refreshDraftView()
    }

    override fun bind(holder: H) {
        super.bind(holder)
        // Holders without a send button get no click handling.
        holder.sendButton?.run {
            setOnClickListener { sendDraft() }
            isEnabled = canSend(null)
        }
    }

    fun sendDraft(): Draft? {
        // A null from prepareForSend stops the send: no callback runs and the editor keeps its
        // text.
        val draft = draftController.draft?.let { prepareForSend(it) } ?: return null
        onDraftSendAction.invoke(draft)
        // The editor is cleared only after the action has the draft, then the sent and close
        // callbacks run in that order.
        resetState()
        onDraftSent?.invoke()
        closeAction?.invoke()
        return draft
    }

    /**
     * These three methods resolve to one another, so a subclass overrides any one of them;
     * otherwise the last one throws.
     */
    open fun getLayoutId(): Int = getLayoutRes()

    open fun getLayoutRes(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = throw IllegalStateException("composer without a layout")

    protected abstract fun createDraft(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        conversationId: Long
    ): Draft

    protected open fun prepareForSend(draft: Draft): Draft? = filterDraft(draft)

    /** The draft as it is sent; null stops the send (a confirmation is asked first). */
    open fun filterDraft(draft: Draft): Draft? = draft

    /**
     * Only the map is kept; the target is not used.
     */
    fun bindUsers(target: SubmitTarget, users: Map<Long, User2>) {
        this.users = users
    }

    fun withTarget(action: (SubmitTarget) -> Unit) {
        // A fresh target is handed to each call.
        action.invoke(NoOpSubmitTarget())
        if (needsRefresh) refreshDraftView()
    }

    override fun afterTextChanged(s: Editable) {
        // Edits are ignored until a draft exists.
        draftController.draft ?: return
        // Example: the text "  hi \n" is stored as "hi".
        draftController.setContent(s.toString().trim())
        holder?.sendButton?.isEnabled = canSend(draftController.draft)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        draftController.draft
    }

    @CallSuper
    override fun onPause() {
        // Stops reference updates while paused, then dismisses the reference list.
        composerContext.run {
            placeholderAction.removeObserver(referencesObserver)

            // A reference with length zero or less is removed from the editor but is still passed
            // on to bannerTextVisible. Any longer reference is dropped, and bannerTextVisible's
            // reference is set to null.
            bannerTextVisible.let {
                // only an empty reference is handed on
                val reference = currentReference?.takeIf { ref -> (ref.end - ref.start) <= 0 }

                if (reference != null) {
                    removeCurrentReference()
                    currentReference = null
                }

                it.reference = reference
            }

            dismissReferences()
        }

        draftController.run {
            draft?.let { draft ->
                when {
                    // An unchanged draft is removed; a changed one is saved unless saveSuppressed
                    // is set.
                    hasUnsavedChanges() -> {
                        if (!saveSuppressed) {
                            onDraftSaveAction.invoke(draft)
                        }
                    }

                    else -> removeAction().invoke(draft)
                }
            }
        }
    }

    open fun hasUnsavedChanges(): Boolean = !isDraftEmpty()

    /**
     * Only user references affect mentions; the mentioned ids are recomputed from the composer's
     * current references.
     */
    override fun onReferenceAdded(reference: Reference) {
        if (reference.type == LinkType.USER) {
            draftController.setMentionedUserIds(ComposerReferences.getMentionedUserIds(this))
        }
    }

    override fun onReferenceRemoved(reference: Reference) {
        if (reference.type == LinkType.USER) {
            draftController.setMentionedUserIds(ComposerReferences.getMentionedUserIds(this))
        }
    }

    fun refreshDraftView() {
        needsRefresh = false

        val draft = draftController.draft
        val users = users

        if (draft != null && users != null && holder != null) {
            // render the markup of the draft content
            val content = composerContext.run {
                // Turns the stored markup into display text; references are rendered through this
                // composer.
                markupProcessor.render(
                    content = draft.content?.toString(),
                    theme = context.theme,
                    receiver = ReferenceRenderer(this@SubmitComposer)
                )
            }.text

            // Both posts run after the current bind, appending the text and then moving the cursor
            // to its end.
            holder?.run {
                // render after current bind
                editText.post { holder?.editText?.editableText?.append(content) }
                editText.post { holder?.editText?.run { setSelection(editableText.length) } }
                sendButton?.isEnabled = canSend(draftController.draft)
            }

            // The holder is non-null here because it was checked just above.
            needsRefresh = !isReadyToSubmit(draft, users, holder!!)
        } else {
            needsRefresh = true
        }
    }

    fun createDraftFromTemplate() {
        draftController.run {
            // create a draft if necessary
            if (draft == null) {
                // Only runs when the controller has no draft, so an existing draft is never
                // replaced.
                val newDraft = createDraft(workspaceId, channelId, postId, conversationId)
                if (draft == null) {
                    // Example: controller post -1 and template post 42 gives the controller post
                    // id 42; a template post of -1 leaves it alone.
                    if (newDraft.postId != postId && newDraft.postId != -1L) {
                        draftController.postId = newDraft.postId
                    }

                    // Overlays the account and the current recipient ids onto the template.
                    draft = newDraft.copy(
                        userId = accountId,
                        users = userIds,
                        groups = groupIds
                    )

                    Timber.d("createFromTemplate: $draft")
                }
                // only a new draft is shown here: the field already shows an existing one
                refreshDraftView()
            }
        }
    }

    /**
     * Implementations supply submitButton; sendButton, which the composer uses, defaults to it.
     */
    interface SubmitHolder : ComposerHolder {

        val submitButton: ImageView?

        val sendButton: ImageView? get() = submitButton
    }

    /**
     * Variant of [ComposerContext] for [SubmitComposer].
     */
    interface SubmitComposerHost : ComposerContext {

        /** The composer's saved state (null on a fresh start). */
        val bundle: Bundle?

        val arguments: Bundle? get() = bundle
    }

    /**
     * Passed to the actions of withTarget and bindUsers.
     */
    interface SubmitTarget

    companion object {

        /**
         * Keys for the state written by onSaveInstanceState.
         */
        private const val ARG_DRAFT = "extras.draft"

        private const val ARG_DRAFT_RESTORED = "extras.draft_restored"

        private const val ARG_USER_IDS = "extras.user_ids"

        private const val ARG_GROUP_IDS = "extras.group_ids"

        private const val ARG_WORKSPACE_ID = "extras.workspace_id"

        private const val ARG_CHANNEL_ID = "extras.channel_id"

        private const val ARG_POST_ID = "extras.post_id"

        private const val ARG_CONVERSATION_ID = "extras.conversation_id"
    }
}
