/*
 * Loads one conversation and its users, then packs the title, subtitle, avatar pair, flags and
 * merged users into a ConversationLoadedEvent. The conversation load runs in the conversation
 * repository's coroutine context. A missing conversation ends the call early with CloseEvent or
 * null. Three repository lookups supply the sync and last-object flags.
 */
package com.zallano.viewmodel

import app.model.SendStatus
import app.repo.ConversationLoadJob
import app.repo.UserRepository
import app.util.extensions.isValidTimestamp
import app.viewmodel.common.SuspendUserProvider
import kotlinx.coroutines.withContext

internal suspend fun loadConversationEvent(userProvider : UserRepository,
                                           userWorkspaceId : Long,
                                           viewmodel : ConversationDetailViewModel,
                                           workspaceId : Long, conversationId : Long, currentUserId : Long) : Any? {
    // The lambda still refers to the UserRepository parameter, because the new val that shadows it
    // is not in scope inside its own initializer.
    val userProvider = userProvider.getUserMap(userWorkspaceId).let { map -> SuspendUserProvider(map) { userProvider.get(userWorkspaceId, it) } }
    val conversation = withContext(viewmodel.conversationRepository.coroutineContext) { app.repo.ConversationLoadJob(conversationId) }
    // With no conversation, ids of -1 or above give CloseEvent, and lower ids such as -2 give
    // null.
    conversation ?: return if (conversationId >= -1L) ConversationDetailViewModel.CloseEvent else null
    userProvider.prepareChat(conversation)
    val loadConversationState = viewmodel.conversationRepository.loadConversationState(workspaceId, conversationId)
    val findLastObjectIndex = viewmodel.conversationRepository.findLastObjectIndex(workspaceId, conversationId)
    val loadConversations = viewmodel.conversationRepository.loadConversations(conversationId)
    val mergeUsers = userProvider.mergeUsers()
    val userIds = conversation.userIds.toSet()
    val snippetUser = conversation.getSnippetUser(currentUserId, userProvider = mergeUsers)
    val avatarPair = conversation.getAvatarPair(mergeUsers)
    // Reading the lateinit property fails early if it has not been initialised
    viewmodel.titleFactory
    val conversationTitle =
        conversation.getConversationTitle(mergeUsers, currentUserId)
    val f = viewmodel.titleFactory.formatSubtitle(conversation)
    val f2 = conversation.archived
    val f3 = conversation.mutedUntil.isValidTimestamp()
    val f4 = conversation.isPrivate
    val f5 = loadConversationState == SendStatus.SYNCED
    // True unless findLastObjectIndex is exactly -1 or loadConversations is exactly -2; a null
    // from either lookup still counts as true.
    val f6 = (findLastObjectIndex == null || findLastObjectIndex != -1L) &&
            (loadConversations == null || loadConversations != -2L)
    return ConversationDetailViewModel.ConversationLoadedEvent(userIds, snippetUser, avatarPair, conversationTitle, f, f2, f3, f4, f5, f6, mergeUsers)
}
