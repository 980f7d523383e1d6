package app.repo

import app.database.CursorReader
import app.model.JobState
import app.util.extensions.getError
import app.util.extensions.getSyncTaskAction
import app.util.extensions.getSyncTaskState
import app.util.extensions.getWorkspaceId
import app.viewmodel.common.PaginationEvent
import app.viewmodel.common.SyncRequestArgs
import broadcast.BroadcastManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The paging state of a workspace's inbox list ([filterId] -11) or done list (-12), sent to InboxViewModel's
 * pagination effect (app.viewmodel.InboxSync): first from the list's stored paging timestamp (channel_options,
 * -1 once the last page is loaded), then on each state of the list's page sync. Idle: no older page is left;
 * Stopped: an older page can be asked for (the list's "load more" row); Loading: a page sync runs; Error: it
 * failed (its args retry it).
 */
class PaginationStateFlow(
    private val repository: PostRepository,
    private val workspaceId: Long,
    private val filterId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (ProducerScope<PaginationEvent>) -> Unit {

    private val action = if (filterId == -11L) "sync.inbox_get" else "sync.inbox_get_done"

    override suspend fun invoke(scope: ProducerScope<PaginationEvent>) {
        scope.send(storedState())
        repository.store.get(BroadcastManager::class.java).subscribe("sync_state_changed").collect { event ->
            if (event.getSyncTaskAction() == action && event.getWorkspaceId() == workspaceId) {
                when (event.getSyncTaskState()) {
                    JobState.WAITING, JobState.RUNNING -> scope.send(PaginationEvent.Loading)
                    JobState.SUCCESS -> scope.send(storedState())
                    else -> scope.send(PaginationEvent.Error(SyncRequestArgs(oldestLastUpdate()), event.getError()))
                }
            }
        }
    }

    private suspend fun oldestLastUpdate(): Long? = withContext(repository.coroutineContext) {
        CursorReader.readFirstNullableLong(PostRepository.postDao(repository).queryChannelOptions(workspaceId, filterId))
    }

    private suspend fun storedState(): PaginationEvent =
        if (oldestLastUpdate() == -1L) PaginationEvent.Idle else PaginationEvent.Stopped
}
