package com.zallano.viewmodel

import app.model.InboxZeroContent
import app.repo.InboxZeroContentCoroutine
import app.repo.UserRepository
import app.util2.SnippetFormatter
import app.util2.extractReferences
import app.util2.referencedChannelIds
import app.util2.referencedPostIds
import app.util2.resolveReferences
import app.viewmodel.common.SuspendUserProvider
import com.zallano.model.InboxType
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the inbox (or done) list of a workspace for LoadStateEffect: the posts the repositories hold
 * for the section, with their snippets, users, send states and references, as one StateLoadedEvent.
 * With no page of the section stored yet it answers StateWaitEvent, and the view model starts the
 * pagination; without the current user's type it answers StateErrorEvent. The single-post update
 * is InboxPostLoader.
 */
internal object InboxLoadStateCoroutine {

    /** The loader as the suspend block that LoadStateEffect hands to withContext (the continuation slot stays null). */
    operator fun invoke(
        userProvider: UserRepository, workspaceId: Long, continuation: Any?, viewModel: InboxViewModel,
        accountId: Long, currentUserId: Long, type: InboxType,
    ): suspend CoroutineScope.() -> InboxViewModel.InboxEvent = { load(userProvider, viewModel, workspaceId, currentUserId, type) }

    @Suppress("UNCHECKED_CAST")
    suspend fun CoroutineScope.load(
        userProvider: UserRepository,
        viewModel: InboxViewModel,
        workspaceId: Long,
        currentUserId: Long,
        type: InboxType,
    ): InboxViewModel.InboxEvent {
        val userType = userProvider.getUserType(workspaceId, currentUserId)
            ?: return InboxViewModel.StateErrorEvent(InboxViewModel.Error)
        val inboxCount = if (type == InboxType.INBOX) viewModel.inboxRepository.getInboxCount(workspaceId) else null
        val title = if (type == InboxType.INBOX) {
            viewModel.inboxTitleFactory.formatInboxCount(inboxCount)
        } else {
            viewModel.inboxTitleFactory.doneText
        }
        // No page of this section is stored yet: the view model loads one, and the list follows.
        val lastUpdate = viewModel.channelRepository.getOldestLastUpdate(workspaceId, type.channelId)
            ?: return InboxViewModel.StateWaitEvent(InboxViewModel.Waiting(currentUserId, workspaceId, type, title = title))

        val channels = viewModel.channelRepository.getAllJoinedMap(workspaceId)
        viewModel.systemMessageContentFactory.channels = channels
        viewModel.postAdapterItemFactory.channels = channels

        val ids = if (type == InboxType.INBOX) {
            viewModel.inboxRepository.getInboxIdArray(workspaceId, lastUpdate)
        } else {
            viewModel.inboxRepository.getDoneIdArray(workspaceId, lastUpdate)
        }
        // Posts of channels the user is not in are left out, as InboxPostLoader removes them.
        val postMap = viewModel.postRepository.getMap(ids)
        val posts = ids.asList().mapNotNull { postMap[it] }.filter { channels[it.channelId] != null }
        val postIds = posts.map { it.id }.toLongArray()

        val suspendUserProvider = SuspendUserProvider(userProvider.getMap(workspaceId)) { userProvider.get(workspaceId, it) }
        for (post in posts) {
            suspendUserProvider.prepare(post)
        }
        val bundles = viewModel.postRepository.getSnippetMap(postIds)
        for (bundle in bundles.values) {
            suspendUserProvider.process(bundle.creator)
        }
        val (waitingIds, sendingIds, failedIds) = viewModel.postRepository.getModelStateSets(workspaceId, postIds)
        val unreadIds = viewModel.postRepository.getUnreadIdSet(workspaceId)
        val draftIds = viewModel.draftRepository.getCommentDraftPostIdSet(workspaceId, postIds)

        val users = suspendUserProvider.mergeUsers()
        viewModel.systemMessageContentFactory.users = users
        viewModel.systemMessageFactory.users = users
        viewModel.postAdapterItemFactory.users = users

        val snippets = posts.associate { it.id to SnippetFormatter.buildPostSnippet(viewModel.systemMessageFactory, it, bundles[it.id], false, 4) }
        val references = LinkedHashSet<app.model.Reference>()
        for (snippet in snippets.values) {
            references.addAll(extractReferences(snippet.text, viewModel.referenceProviders.keys))
        }
        val referencedChannels = referencedChannelIds(references).takeIf { it.isNotEmpty() }
            ?.let { viewModel.channelRepository.getMap(it) } ?: emptyMap()
        val referencedPosts = referencedPostIds(references).takeIf { it.isNotEmpty() }
            ?.let { viewModel.postRepository.getMap(it) } ?: emptyMap()
        val resolvedReferences = resolveReferences(references, users, referencedChannels, referencedPosts)

        // The unread set marks the rows as InboxPostLoader and UnreadLoadedEvent do.
        val items = viewModel.postAdapterItemFactory.buildItems(
            posts, emptyList(), unreadIds, snippets, resolvedReferences,
            waitingIds, sendingIds, failedIds, draftIds, true, userType,
        )
        val inboxZeroContent = if (type == InboxType.INBOX) {
            (InboxZeroContentCoroutine(viewModel.inboxRepository, null) as suspend CoroutineScope.() -> InboxZeroContent?).invoke(this)
        } else {
            null
        }
        return InboxViewModel.StateLoadedEvent(
            currentUserId,
            workspaceId,
            channels.keys,
            postIds.toSet(),
            users.keys,
            inboxCount,
            title,
            postIds.any { it in unreadIds },
            userType,
            inboxZeroContent,
            channels.values.toList(),
            users,
            items,
        )
    }
}
