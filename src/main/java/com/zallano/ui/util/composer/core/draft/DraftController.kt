package com.zallano.ui.util.composer.core.draft

import android.os.Bundle
import com.zallano.model.Draft
import com.zallano.model.Attachment
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * Holds the composer's draft and target ids; every value starts from savedInstanceState, or from
 * its default when that is null.
 */
class DraftController(val currentUserId: Long, savedInstanceState: Bundle?) {

    // Values restored from the saved state, -1 when there is none
    var userIds: List<Long>? = savedInstanceState?.getLongArray("extras.user_ids")?.toList()
    var groupIds: List<Long>? = savedInstanceState?.getLongArray("extras.group_ids")?.toList()
    var workspaceId: Long = savedInstanceState?.getLong("extras.workspace_id") ?: -1L
    var channelId: Long = savedInstanceState?.getLong("extras.channel_id") ?: -1L
    var postId: Long = savedInstanceState?.getLong("extras.post_id") ?: -1L
    var conversationId: Long = savedInstanceState?.getLong("extras.conversation_id") ?: -1L

    // Notifies listeners when draft changes
    private val draftObserver: (KProperty<*>, Draft?, Draft?) -> Unit = { _, old, new ->
        if (old != new) {
            // Reads the list at change time, so listeners added later still fire; the restored
            // initial draft never triggers them.
            draftChangeListeners.forEach { it.invoke(old, new) }
        }
    }
    private val draftChangeListeners = mutableListOf<(Draft?, Draft?) -> Unit>()

    fun addDraftChangeListener(listener: (old: Draft?, new: Draft?) -> Unit) {
        draftChangeListeners += listener
    }

    // Observed draft, restored from the saved state
    @get:JvmName("observedDraft")
    var draft: Draft? by Delegates.observable(
        initialValue = savedInstanceState?.getParcelable<Draft>("extras.draft"),
        onChange = draftObserver
    )

    // Synchronizes recipients and draft, must be set before recipients are changed
    lateinit var draftRecipientProvider: DraftRecipientProvider

    /**
     * Keeps the current draft's recipients as the default recipients and clears the draft.
     */
    fun loadRecipientsFromDraft() {
        // With no draft, userIds and groupIds keep their current values.
        draft?.let {
            userIds = it.users
            groupIds = it.groups
        }

        // Listeners get (old, null) only when a draft was present.
        draft = null
    }

    fun requireDraft(): Draft {
        // Throws IllegalStateException when no draft exists.
        return checkNotNull(draft) { "create draft before updating" }
    }

    fun updateContent(content: String) {
        draft = requireDraft().copy(content = content)
    }

    fun updateAttachments(attachments: List<Attachment>) {
        draft = requireDraft().copy(attachments = attachments)
    }

    // Set recipients explicitly by user
    fun setRecipients(users: LongArray, groups: LongArray) {
        // Replace the provider's recipients
        draftRecipientProvider.recipientUserIds.clear()
        draftRecipientProvider.recipientGroupIds.clear()
        // The sets are TreeSets, so duplicate ids collapse and the ids are written in ascending
        // order.
        draftRecipientProvider.recipientUserIds += users.toList()
        draftRecipientProvider.recipientGroupIds += groups.toList()
        // Update draft
        draftRecipientProvider.notifyWriterIfChanged()
    }

    // The names under which the composers and their fragments use the controller.
    val accountId: Long get() = currentUserId
    val userId: Long get() = currentUserId
    val draftListeners: MutableList<(Draft?, Draft?) -> Unit> get() = draftChangeListeners
    val listeners: MutableList<(Draft?, Draft?) -> Unit> get() = draftChangeListeners
    var recipientProvider: DraftRecipientProvider
        get() = draftRecipientProvider
        set(value) { draftRecipientProvider = value }

    fun addListener(listener: (old: Draft?, new: Draft?) -> Unit) = addDraftChangeListener(listener)
    fun currentDraft(): Draft? = draft
    /** The screens' name (PostCreateFragment reads draftHolder.getDraft()). */
    fun getDraft(): Draft? = draft
    fun current(): Draft? = draft
    fun syncRecipients() = loadRecipientsFromDraft()
    fun setContent(content: String) = updateContent(content)
    fun updateRecipients(userIds: LongArray, groupIds: LongArray) = setRecipients(userIds, groupIds)

    /** Whether the recipient provider is set (setDraftRecipients sets it once). */
    fun hasRecipientProvider(): Boolean = this::draftRecipientProvider.isInitialized

    /** Throws when the recipient provider was never set. */
    fun checkInitialized() {
        if (!hasRecipientProvider()) throw UninitializedPropertyAccessException("lateinit property draftRecipientProvider has not been initialized")
    }

    /** The users mentioned in the input become the draft's mentions (a draft must exist). */
    fun setMentionedUserIds(userIds: LongArray) {
        draft = requireDraft().copy(mentions = userIds.toList())
    }

    fun setReferences(userIds: LongArray) = setMentionedUserIds(userIds)

    /** Drops the draft (after it was saved elsewhere). */
    fun clear() {
        draft = null
    }

    val currentDraft: Draft? get() = draft

    // The recipients a new draft starts with (a draft with these and no text counts as empty).
    val defaultUserIds: List<Long>? get() = userIds
    val defaultGroupIds: List<Long>? get() = groupIds
}
