/*
 * Produces pagination events for one conversation range. It reports Finished at once when the
 * stored ids show nothing left to load. Otherwise it reports Loading and runs two concurrent
 * listeners: one maps matching sync-state events to Pending, Items, Failed or Finished, and the
 * other reports a network failure whenever the connection drops.
 */
package app.repo

import app.model.NetworkNotFoundError
import app.util.extensions.connectionUpdatedFlow
import app.util.extensions.getError
import app.util.extensions.getProcessedIds
import app.util.extensions.getSyncState
import app.viewmodel.common.PaginationEvent
import app.viewmodel.common.PaginationEvent.Failed
import app.viewmodel.common.PaginationEvent.Finished
import app.viewmodel.common.PaginationEvent.Items
import app.viewmodel.common.PaginationEvent.Loading
import app.viewmodel.common.PaginationEvent.Pending
import broadcast.SyncEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PaginationStateFlowCoroutine(
  private val repository: ConversationRepository,
  private val conversationId: String,
  private val startTime: Long,
  private val endTime: Long,
  private val indexRepository: ConversationRepository,
  private val workspaceId: Long,
  private val channelId: Long,
  private val postId: Long
) {

  suspend operator fun invoke(collector: ProducerScope<PaginationEvent>) {
    // Both ids are read here and read again after each successful sync, because a sync can advance
    // the loaded id.
    val newestLoadedId = indexRepository.getNewestLoadedId(workspaceId, channelId, postId)
    val newestId = indexRepository.getNewestId(workspaceId, channelId)
    // Finished when the newest id is -1 or has already been loaded
    val finishedState = if (newestId != null) {
      if (newestId == -1L) {
        Finished()
      } else if ((newestLoadedId != -1L || newestId == -1L) && newestLoadedId >= newestId) {
        Finished()
      } else {
        null
      }
    } else {
      // A null newest id never counts as finished, so loading starts.
      null
    }
    if (finishedState != null) {
      collector.send(finishedState)
    } else {
      collector.send(Loading)
      // coroutineScope returns only after both launched listeners have ended.
      coroutineScope {
        launch {
          // PaginationStateCollector first narrows the events to this conversationId, startTime
          // and endTime before the state switch runs.
          repository.apiClientOf().subscribe("sync_state_changed").collect(
            PaginationStateCollector(
              object : FlowCollector<SyncEvent> {
                override suspend fun emit(value: SyncEvent) {
                  when (value.getSyncState()) {
                    // Both awaiting states produce the same Pending event.
                    SyncState.AWAITING_SYNC -> {
                      collector.send(Pending)
                    }

                    SyncState.AWAITING_MIGRATION -> {
                      collector.send(Pending)
                    }
                    SyncState.SUCCESS -> {
                      // Processed ids are sent before the finish check, so the last page's items
                      // arrive before Finished.
                      collector.send(Items(value.getProcessedIds().toList()))
                      val loadedId = indexRepository.getNewestLoadedId(
                        workspaceId, channelId, postId
                      )
                      val latestId = indexRepository.getNewestId(workspaceId, channelId)
                      val state = if (latestId != null) {
                        if (latestId == -1L) {
                          Finished()
                        } else if ((loadedId != -1L || latestId == -1L) && loadedId >= latestId) {
                          Finished()
                        } else {
                          null
                        }
                      } else {
                        null
                      }
                      // cancel() acts on the enclosing launch's scope, so only this subscription
                      // stops; the connectivity listener keeps running and coroutineScope keeps
                      // waiting on it.
                      if (state != null) {
                        collector.send(state)
                        // Stops listening for sync state changes
                        cancel()
                      }
                    }
                    // ERROR and EXCEPTION both produce Failed carrying the event's error.
                    SyncState.ERROR -> {
                      collector.send(Failed(value.getError()))
                    }
                    SyncState.EXCEPTION -> {
                      collector.send(Failed(value.getError()))
                    }
                  }
                }
              },
              conversationId,
              startTime,
              endTime
            )
          )
        }
        launch {
          repository.apiClientOf().connectionUpdatedFlow().collect(
            object : FlowCollector<Boolean> {
              override suspend fun emit(value: Boolean) {
                // A true value sends nothing, and each drop sends another Failed.
                if (!value) {
                  collector.send(Failed(NetworkNotFoundError))
                }
              }
            }
          )
        }
      }
    }
  }
}
