package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel.CacheableEffect

// The two effects of InboxViewModel (InboxViewModel.kt) that reload a part of the loaded inbox.

/** Loads the workspace's inbox count and hands it to the view model. */
class CountEffect(
    key: String,
    version: Long,
    val viewModel: InboxViewModel,
    val workspaceId: Long
) : CacheableEffect(key, version, false) {

    override suspend fun execute() {
        viewModel.sendEvent(InboxViewModel.InboxCountLoadedEvent(viewModel.inboxRepository.getInboxCount(workspaceId)))
    }
}

/** Loads the ids of the unread and of the mentioning threads of the workspace. */
class UnreadEffect(
    key: String,
    version: Long,
    val viewModel: InboxViewModel,
    val workspaceId: Long
) : CacheableEffect(key, version, false) {

    override suspend fun execute() {
        val repository = viewModel.postRepository
        viewModel.sendEvent(
            InboxViewModel.UnreadLoadedEvent(repository.getUnreadIdSet(workspaceId), repository.getMentionedIdSet(workspaceId))
        )
    }
}
