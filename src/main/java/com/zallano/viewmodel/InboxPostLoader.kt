package com.zallano.viewmodel

import com.zallano.model.InboxType
import app.util2.extractReferences
import app.util2.messageStatus
import app.util2.referencedChannelIds
import app.util2.referencedPostIds
import app.util2.resolveReferences
import app.repo.UserRepository
import app.viewmodel.common.SuspendUserProvider
import app.util2.SnippetFormatter
import kotlinx.coroutines.CoroutineScope

object InboxPostLoader {

    /** The loader as the suspend block that LoadPostEffect hands to withContext (the continuation slot stays null). */
    internal operator fun invoke(
        userProvider: UserRepository, userId: Long, continuation: Any?, viewModel: InboxViewModel,
        accountId: Long, rangeEnd: Long, inboxType: InboxType, postId: Long,
    ): suspend CoroutineScope.() -> InboxViewModel.InboxEvent? = { load(userProvider, userId, viewModel, accountId, rangeEnd, inboxType, postId) as InboxViewModel.InboxEvent? }

    /**
     * Returns an event for the view model, or null when the post should be ignored.
     */
    internal suspend fun load(
        userProvider: UserRepository,
        userId: Long,
        viewModel: InboxViewModel,
        accountId: Long,
        rangeEnd: Long,
        inboxType: InboxType,
        postId: Long,
    ) : Any? {
        val userMap = userProvider.getMap(userId)
        val suspendUserProvider = SuspendUserProvider(userMap,
            { userProvider.get(userId, it) })

        val userType = viewModel.workspaceRepository.getUserType(accountId,
            rangeEnd)
            ?: return InboxViewModel.StateErrorEvent(InboxViewModel.Error)

        val channels = viewModel.channelRepository.getAllJoinedMap(accountId)
        // Channels are set on the factories before any item or snippet is built from them.
        viewModel.systemMessageContentFactory.channels = channels
        viewModel.postAdapterItemFactory.channels = channels

        // With no last-update value for this filter nothing has been loaded yet, so there is
        // nothing to merge the post into.
        val lastUpdate =
            viewModel.channelRepository.getOldestLastUpdate(accountId,
                inboxType.channelId)
            ?: return null

        val post = viewModel.postRepository.getMap(longArrayOf(postId))[postId]
        // The post no longer belongs to this section (or its channel is gone)
        if (post == null || !post.inInbox ||
            (inboxType == InboxType.INBOX && post.isArchived) ||
            (inboxType == InboxType.DONE && !post.isArchived) ||
            channels[post.channelId] == null
        ) {
            return InboxViewModel.PostRemovedEvent(postId)
        }
        // A post older than the oldest loaded update falls outside the loaded range, so it is left
        // out rather than added.
        if (post.lastUpdated.time < lastUpdate) {
            return null
        }
        // Authors of the post and its snippets must be fetched before getUsers, or the users map
        // would lack them.
        suspendUserProvider.fetchPostUsers(post)

        val postIds = longArrayOf(postId)
        val snippets = viewModel.postRepository.getSnippetMap(postIds)
        for (snippet in snippets.values) {
            suspendUserProvider.process(snippet.creator)
        }

        val (queuedIds, sendingIds, failedIds) =
            viewModel.postRepository.getModelStateSets(accountId, postIds)
        val unreadIds = viewModel.postRepository.getUnreadIdSet(accountId)
        val draftIds = viewModel.draftRepository.getCommentDraftPostIdSet(accountId, postIds)

        val users = suspendUserProvider.getUsers()
        // Factories read users during createSnippet and create, so they are assigned first.
        viewModel.systemMessageContentFactory.users = users
        viewModel.systemMessageFactory.users = users
        viewModel.postAdapterItemFactory.users = users

        val snippet = SnippetFormatter.buildPostSnippet(viewModel.systemMessageFactory, post, snippets[postId], false, 4)
        val references = extractReferences(snippet.text,
            viewModel.referenceProviders.keys)
        // The repository lookup is skipped when no channel is referenced.
        val referencedChannels = referencedChannelIds(references)
            .takeIf { it.isNotEmpty() }
            ?.let { viewModel.channelRepository.getMap(it) }
            ?: emptyMap()
        val referencedPosts = referencedPostIds(references)
            .takeIf { it.isNotEmpty() }
            ?.let { viewModel.postRepository.getMap(it) }
        val resolvedReferences = resolveReferences(references, users,
            referencedChannels, referencedPosts ?: emptyMap())

        val item = viewModel.postAdapterItemFactory.createPostItem(
            post,
            channels[post.channelId],
            snippet,
            resolvedReferences,
            messageStatus(postId, queuedIds, sendingIds, failedIds),
            unreadIds.contains(postId),
            true,
            draftIds.contains(postId),
            userType
        )
        return InboxViewModel.PostLoadedEvent(item, unreadIds, users)
    }

}
