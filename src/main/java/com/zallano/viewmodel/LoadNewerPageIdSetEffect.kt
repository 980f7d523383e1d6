/*
 * Decides the newer-page pagination state after messageId. It reads the set of ids newer than
 * messageId and the id of the conversation's last stored object. Then it either runs a repository
 * sync, reports Loaded, or reports Loaded followed by Reset. The branch depends on whether the set
 * is empty and whether it already contains the latest id.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel
import app.viewmodel.common.PaginationEvent
import app.repo.ConversationFilter
import app.repo.ConversationNextNewerPageAction

class LoadNewerPageIdSetEffect(
    private val viewModel: ConversationDetailViewModel,
    private val workspaceId: Long,
    private val conversationId: Long,
    private val messageId: Long,
) : StateViewModel.SuspendEffect {

    override suspend fun run() {
        val newerPageIdSet = ConversationDetailViewModel.getChannelRepository(viewModel).getNewerThanIdSet(
            workspaceId = workspaceId,
            channelId = conversationId,
            messageId = messageId
        )

        val conversationRepo = ConversationDetailViewModel.getConversationRepository(viewModel)
        // If there is no last index, latestMessageId stays null, which leads to the Loaded-only
        // branch whenever the set is not empty.
        val latestMessagePos =
            conversationRepo.findLastObjectIndex(workspaceId, conversationId)
        val latestMessageId =
            latestMessagePos?.let { pos ->
                ConversationDetailViewModel.getChannelRepository(viewModel).getId(workspaceId, conversationId, pos)
            }

        when {
            // With no newer ids stored, a sync fetches the next newer page after messageId; this
            // branch sends no event.
            newerPageIdSet.isEmpty() -> {
                conversationRepo.sync(
                    tag = "sync.messages_get_newer",
                    filter = ConversationFilter(
                        workspaceId,
                        conversationId
                    ),
                    action = {
                        ConversationNextNewerPageAction(conversationRepo, workspaceId, conversationId, messageId, null)
                            .invokeSuspend(Unit)
                    }
                )
            }

            // The stored newer ids do not reach the latest message, so pagination continues and
            // only Loaded is reported.
            latestMessageId == null || !newerPageIdSet.contains(latestMessageId) -> {
                PaginationEvent
                    .Loaded(newerPageIdSet)
                    .let { event -> ConversationDetailViewModel.NewerPaginationStateChangedEvent(event) }
                    .also { event -> viewModel.sendEvent(event) }
            }

            else -> {
                // The set already includes the latest message, so Loaded is sent first and Reset
                // second; Reset is the final newer-pagination state the view model receives.
                PaginationEvent
                    .Loaded(newerPageIdSet)
                    .let { event -> ConversationDetailViewModel.NewerPaginationStateChangedEvent(event) }
                    .let(viewModel::sendEvent)

                PaginationEvent
                    .Reset
                    .let { event -> ConversationDetailViewModel.NewerPaginationStateChangedEvent(event) }
                    .also { event -> viewModel.sendEvent(event) }
            }
        }
    }
}
