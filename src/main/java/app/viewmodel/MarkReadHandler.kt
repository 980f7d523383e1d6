package app.viewmodel

import app.arch.viewmodel.StateViewModel
import com.zallano.viewmodel.InboxViewModel

/**
 * Marks one inbox thread read or unread (the event's flag), up to the given object index. The event must be a
 * MarkReadEvent and the state a Loaded one, as the view model hands them.
 */
class MarkReadHandler(
    private val event: InboxViewModel.InboxEvent,
    private val viewModel: InboxViewModel,
    private val loaded: InboxViewModel.InboxState
) : StateViewModel.SuspendEffect {

    override suspend fun run() {
        val markRead = event as InboxViewModel.MarkReadEvent
        val workspaceId = (loaded as InboxViewModel.Loaded).workspaceId
        val repository = viewModel.postRepository
        if (markRead.read) {
            repository.markRead(workspaceId, markRead.channelId, markRead.objectIndex, markRead.postId)
        } else {
            repository.markUnread(workspaceId, markRead.channelId, markRead.objectIndex, markRead.postId)
        }
    }
}
