/*
 * Manages a draft's recipients. It shows them in a SmartListTextView, asks the host for a
 * recipient picker on tap, and keeps the recipient provider in step with user mentions added to or
 * removed from the text. filterDraft gates submission: it returns null, after showing a
 * ConfirmationDialog, while a large group or an empty recipient list still needs confirming.
 * Otherwise it drops users already covered by a selected group. onConfirmed records each
 * confirmation in a flag that is saved to and restored from the Bundle, so a confirmed case is not
 * asked again.
 */
package com.zallano.ui.util.composer.core

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zallano.util.GroupUtils
import com.zallano.ui.util.composer.core.draft.DraftRecipientProvider
import com.zallano.ui.util.composer.core.draft.DefaultRecipientsReader
import com.zallano.ui.util.composer.core.draft.DefaultRecipientsWriter
import com.zallano.ui.util.composer.core.ComposerReferences
import app.AppLog
import com.zallano.model.Draft
import app.model.LinkType
import app.model.Reference
import app.model.User2
import app.model.UserGroup
import recipients.RecipientUtils
import app.text.list.MentionItemFactory
import com.zallano.R
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.widgets.SmartListTextView

abstract class RecipientComposer<H : RecipientComposer.RecipientHolder>(
    val recipientArgs: RecipientArgs) : ReferenceButtonComposer<H>(recipientArgs) {

    interface RecipientArgs : ReferenceButtonComposer.ButtonComposerContext

    interface RecipientHolder : ReferenceButtonComposer.ButtonHolder {
        val recipients: SmartListTextView?

        fun getPlaceholderAction(): SmartListTextView? = recipients
    }

    /**
     * Set when the picker is requested and saved with the four flags below; while true,
     * hasUnsavedChanges reports true. Each flag marks a confirmation already given:
     * everyoneAllowed for type 11, everyoneInThreadAllowed for 12, noOneThreadAllowed for 33 and
     * noOneCommentAllowed for 32.
     */
    var waitForRecipients: Boolean = false
    var everyoneAllowed: Boolean = false
    var everyoneInThreadAllowed: Boolean = false
    var noOneThreadAllowed: Boolean = false
    var noOneCommentAllowed: Boolean = false

    /**
     * Keyed by group id. filterDraft returns null and bindAttachments returns false while this is
     * null.
     */
    var userGroups: Map<Long, UserGroup>? = null

    lateinit var onConfirmationAction: (DialogFragment) -> Unit

    /**
     * Receives the draft when the picker is requested. The onRecipientsRequestAction alias reads a
     * no-op lambda while this is null.
     */
    var onDraftChanged: ((Draft) -> Unit)? = null

    // The names under which the fragments set the recipient selection and the dialogs.
    var onRecipientsRequestAction: (Draft) -> Unit
        get() = onDraftChanged ?: {}
        set(value) { onDraftChanged = value }
    var isSelectingRecipients: Boolean
        get() = waitForRecipients
        set(value) { waitForRecipients = value }
    /**
     * showDialog and showDialogAction both alias onConfirmationAction, so assigning either
     * replaces the other.
     */
    var showDialog: (DialogFragment) -> Unit
        get() = onConfirmationAction
        set(value) { onConfirmationAction = value }
    var showDialogAction: (DialogFragment) -> Unit
        get() = onConfirmationAction
        set(value) { onConfirmationAction = value }

    open fun isDisabled(): Boolean = false

    /** A tap on the recipients line asks the host to pick the draft's recipients. */
    fun openSelectRecipientsDialog() {
        // With no draft nothing is requested and waitForRecipients keeps its value.
        val draft = draftController.draft ?: return
        waitForRecipients = true
        onDraftChanged?.invoke(draft)
    }

    fun refresh() = refreshDraftView()

    init {
        waitForRecipients = recipientArgs.bundle?.getBoolean("extras.wait_for_recipients") ?: false
        everyoneAllowed = recipientArgs.bundle?.getBoolean("extras.everyone") ?: false
        everyoneInThreadAllowed = recipientArgs.bundle?.getBoolean("extras.everyone_in_thread") ?: false
        noOneThreadAllowed = recipientArgs.bundle?.getBoolean("extras.no_one_thread") ?: false
        noOneCommentAllowed = recipientArgs.bundle?.getBoolean("extras.no_one_comment") ?: false

        // Redraws the recipients line on every draft change, and skips it while no holder or
        // recipients view is bound.
        draftController.listeners.add { oldDraft, newDraft ->
            val draft = newDraft
            val smartListTextView = holder?.getPlaceholderAction() ?: return@add
            updateSmartList(smartListTextView, recipientArgs.accountId, draft, users, userGroups)
        }
    }

    /**
     * Clears the four confirmation flags but keeps waitForRecipients.
     */
    override fun resetState() {
        super.resetState()

        everyoneAllowed = false
        everyoneInThreadAllowed = false
        noOneThreadAllowed = false
        noOneCommentAllowed = false
    }

    /**
     * Hooks that let a subclass switch off a check in filterDraft; all four default to true.
     */
    open fun isEveryoneAllowed(): Boolean = true
    open fun isEveryoneInThreadAllowed(): Boolean = true
    open fun isNoOneThreadAllowed(): Boolean = true
    open fun isNoOneCommentAllowed(): Boolean = true

    override fun filterDraft(draft: Draft): Draft? {
        var filteredDraft = draft

        // Until both users and userGroups are loaded, the draft is held back as null.
        val users = this.users ?: return null
        val userGroups = this.userGroups ?: return null

        // If set everyone, then ask for confirmation
        val groups = filteredDraft.groups
        if (groups != null) {
            // Group 1 pairs with type 11 and group 2 with type 12. A check reaches
            // showConfirmationIfNeeded only when the subclass allows it, it is not yet confirmed,
            // and shouldShowConfirmation agrees. A shown dialog ends the call with null.
            if (isEveryoneAllowed() && !everyoneAllowed && groups.contains(1L)) {
                if (ConfirmationDialog.shouldShowConfirmation(recipientArgs.context, 11)) {
                    val userGroup = userGroups[1L]
                    if (showConfirmationIfNeeded(userGroup?.userIds, users, 11)) {
                        return null
                    }
                }
            }

            if (isEveryoneInThreadAllowed() && !everyoneInThreadAllowed && groups.contains(2L)) {
                if (ConfirmationDialog.shouldShowConfirmation(recipientArgs.context, 12)) {
                    val userGroup = userGroups[2L]
                    if (showConfirmationIfNeeded(userGroup?.userIds, users, 12)) {
                        return null
                    }
                }
            }
        }

        // With the defaults, an empty draft first asks type 33. After onConfirmed(33) the next
        // call takes the else branch and asks type 32, so two confirmations pass an empty draft.
        if (filteredDraft.users.isNullOrEmpty() && filteredDraft.groups.isNullOrEmpty()) {
            if (isNoOneThreadAllowed() && !noOneThreadAllowed) {
                getConfirmationAction().invoke(ConfirmationDialog.newInstance(33))
                return null
            } else if (isNoOneCommentAllowed() && !noOneCommentAllowed) {
                getConfirmationAction().invoke(ConfirmationDialog.newInstance(32))
                return null
            }
        }

        // Remove dupe users
        run {
            val userIds = filteredDraft.users
            val groupIds = filteredDraft.groups

            // Users stay as they are when either list is null. Otherwise, members of any selected
            // non-compact group are dropped: users [5, 7] with group 3 holding [7, 9] give [5].
            // Unknown group ids add no members.
            val resultUserIds = if (userIds == null || groupIds == null) {
                userIds
            } else {
                val activeGroupIds = groupIds.filter { !GroupUtils.isCompactGroup(it) }
                val userIdsFromGroups = activeGroupIds.flatMap { groupId ->
                    userGroups[groupId]?.userIds?.toList() ?: emptyList()
                }
                val groupUserIds = userIdsFromGroups.toSet()
                userIds.filter { it !in groupUserIds }
            }

            filteredDraft = filteredDraft.copy(users = resultUserIds)
        }

        return filteredDraft
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extras.wait_for_recipients", waitForRecipients)
        outState.putBoolean("extras.everyone", everyoneAllowed)
        outState.putBoolean("extras.everyone_in_thread", everyoneInThreadAllowed)
        outState.putBoolean("extras.no_one_thread", noOneThreadAllowed)
        outState.putBoolean("extras.no_one_comment", noOneCommentAllowed)
    }

    /**
     * The result of super is ignored. The false return before userGroups loads also stops
     * AutoKeyboardComposer's one-time focus.
     */
    override fun bindAttachments(draft: Draft, users: Map<Long, User2>, holder: H): Boolean {
        val userGroups = this.userGroups ?: return false

        holder.getPlaceholderAction()?.let { smartListTextView ->
            updateSmartList(smartListTextView, recipientArgs.accountId, draft, users, userGroups)
        }

        super.bindAttachments(draft, users, holder)
        return true
    }

    override fun bind(holder: H) {
        super.bind(holder)

        holder.getPlaceholderAction()?.setOnClickListener {
            if (!isDisabled()) {
                openSelectRecipientsDialog()
            }
        }
    }

    /**
     * Unknown types are ignored. refresh calls refreshDraftView after the flag is set.
     */
    open fun onConfirmed(type: Int) {
        when (type) {
            11 -> {
                everyoneAllowed = true
                refresh()
            }
            12 -> {
                everyoneInThreadAllowed = true
                refresh()
            }
            33 -> {
                noOneThreadAllowed = true
                refresh()
            }
            32 -> {
                noOneCommentAllowed = true
                refresh()
            }
        }
    }

    /**
     * Nothing is redrawn when any argument is null or the draft lacks its user list or its group
     * list; empty lists still redraw.
     */
    private fun updateSmartList(
        smartListTextView: SmartListTextView,
        filterId: Long,
        draft: Draft?,
        users: Map<Long, User2>?,
        userGroups: Map<Long, UserGroup>?
    ) {
        if (draft == null || users == null || userGroups == null) {
            return
        }

        val userIds = draft.users ?: return
        val groupIds = draft.groups ?: return

        val factory = MentionItemFactory().apply {
            this.userIds = userIds.toLongArray()
            this.groupIds = groupIds.toLongArray()
            this.users = users
            this.groups = userGroups
            // Leaves out the id from recipientArgs.getId(), the same id treated as the current user in
            // showConfirmationIfNeeded.
            this.excludedIds += filterId
        }

        smartListTextView.smartListText.apply {
            this.colorAttr = R.attr.colorAccent
            setItemFactory(factory)
        }.refresh()
    }

    /**
     * Seeds the controller's lists only when both are still null, so existing recipients are kept.
     * A provider is installed only when none is present.
     */
    fun setDraftRecipients(userIds: LongArray, groupIds: LongArray) {
        val draftController = this.draftController
        if (draftController.userIds == null && draftController.groupIds == null) {
            draftController.userIds = userIds.toList()
            draftController.groupIds = groupIds.toList()
        }

        if (!draftController.hasRecipientProvider()) {
            draftController.draftRecipientProvider = DraftRecipientProvider(
                DefaultRecipientsReader(draftController),
                DefaultRecipientsWriter(draftController)
            )
        }
    }

    /**
     * The target is ignored and the map replaces userGroups; addGroupRecipients is the same call.
     */
    fun setUserGroups(target: SubmitComposer.SubmitTarget?, groups: Map<Long, UserGroup>) {
        userGroups = groups
    }

    fun addGroupRecipients(target: SubmitComposer.SubmitTarget?, groups: Map<Long, UserGroup>) = setUserGroups(target, groups)

    /**
     * Returns true only when it has shown a dialog: null ids and counts below 10 return false.
     */
    private fun showConfirmationIfNeeded(
        userIds: LongArray?,
        users: Map<Long, User2>,
        confirmationType: Int): Boolean {
      if (userIds == null) {
          return false
      }

        val userIdsCount = RecipientUtils.countRecipients(userIds, null, recipientArgs.accountId, users, null)

        // Distinct time zones of the other active recipients; unknown ones count as one
        val currentUserId = recipientArgs.accountId
        // Each id adds one entry: its time zone, or null for a missing or removed user or the
        // account itself. Ids 1, 2 and 3, with 1 the account, 2 in zone A and 3 missing, give
        // [null, A, null] and a count of 2.
        val timeZones = ArrayList<String?>(userIds.size)
        for (userId in userIds) {
            val user = users[userId]
            var timeZone: String? = null
            if (user != null) {
                timeZone = user.takeIf { !it.removed && it.id != currentUserId }?.timeZone
            } else {
                AppLog.error("TimeZoneUtils", throwable = Throwable("User $userId not found."))
            }
            timeZones.add(timeZone)
        }
        val timeZonesCount = timeZones.toCollection(LinkedHashSet()).size

        // At 10 recipients the dialog opens with the type and both counts; at 9 the method returns
        // false.
        if (userIdsCount >= 10) {
            getConfirmationAction().invoke(ConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putInt("extras.confirmation_type", confirmationType)
                    putInt("extras.recipient_count", userIdsCount)
                    putInt("extras.time_zones_count", timeZonesCount)
                }
            })

            return true
        }

        return false
    }

    /**
     * Throws UninitializedPropertyAccessException while no dialog action is assigned.
     */
    fun getConfirmationAction(): (DialogFragment) -> Unit {
        return onConfirmationAction
    }

    /**
     * References are recollected from the text. Unless the id is the draft's own user, group 1 is
     * removed and the user added through the provider, which then dispatches the change. Without a
     * provider this throws.
     */
    override fun onReferenceAdded(reference: Reference) {
        if (reference.type == LinkType.USER) {
            draftController.setReferences(ComposerReferences.collectReferences(this))
        }

        if (reference.type == LinkType.USER) {
            val userId = reference.id
            draftController.checkInitialized()
            if (userId != draftController.userId) {
                val recipientProvider = draftController.draftRecipientProvider
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property draftRecipientProvider has not been initialized")
                if (1L in recipientProvider.groupIds) {
                    recipientProvider.groupIds.remove(1L)
                }
                recipientProvider.userIds.add(userId)
                recipientProvider.dispatchChanges()
            }
        }
    }

    /**
     * Mirrors onReferenceAdded, but it only removes the user id and leaves the groups unchanged.
     */
    override fun onReferenceRemoved(reference: Reference) {
        if (reference.type == LinkType.USER) {
            draftController.setReferences(ComposerReferences.collectReferences(this))
        }

        if (reference.type == LinkType.USER) {
            val userId = reference.id
            draftController.checkInitialized()
            if (userId != draftController.userId) {
                val recipientProvider = draftController.draftRecipientProvider
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property draftRecipientProvider has not been initialized")
                recipientProvider.userIds.remove(userId)
                recipientProvider.dispatchChanges()
            }
        }
    }

    override fun hasUnsavedChanges(): Boolean {
        return waitForRecipients || super.hasUnsavedChanges()
    }
}
