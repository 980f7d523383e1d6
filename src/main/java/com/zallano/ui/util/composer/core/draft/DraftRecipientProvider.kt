package com.zallano.ui.util.composer.core.draft

import java.util.TreeSet

class DraftRecipientProvider(
    private val draftReader: () -> Pair<List<Long>?, List<Long>?>?,
    private val draftWriter: (List<Long>, List<Long>) -> Unit
) {

    /**
     * Sorted and unique, so a draft list [3, 1] never matches and is rewritten as [1, 3].
     */
    val recipientUserIds = TreeSet<Long>()
    val recipientGroupIds = TreeSet<Long>()

    init {
        // Populate recipients from the draft reader
        val headers = draftReader.invoke()
        headers?.first?.let { recipientUserIds += it }
        headers?.second?.let { recipientGroupIds += it }

        // Write recipients back if they differ from the draft
        notifyWriterIfChanged()
    }

    fun notifyWriterIfChanged() {
        val newUsers = recipientUserIds.toLongArray()
        val newGroups = recipientGroupIds.toLongArray()

        val headers = draftReader.invoke()
        val usersEqual = headers?.first?.let {
            newUsers.contentEquals(it.toLongArray())
        } ?: false
        val groupsEqual = headers?.second?.let {
            newGroups.contentEquals(it.toLongArray())
        } ?: false

        // Notify writer about new recipients, if changed
        if (!usersEqual || !groupsEqual) {
            draftWriter.invoke(newUsers.toList(), newGroups.toList())
        }
    }

    // The names under which the composers use the provider.
    val userIds: TreeSet<Long> get() = recipientUserIds
    val groupIds: TreeSet<Long> get() = recipientGroupIds
    fun dispatchChanges() = notifyWriterIfChanged()
}
