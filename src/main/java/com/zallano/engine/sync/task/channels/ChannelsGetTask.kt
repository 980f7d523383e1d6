/*
 * Loads all channels of the ticket's workspace and stores them as SYNCED. On the first load for a
 * workspace, it marks the channels as loaded and registers, through syncManagerState, a task that
 * syncs channel unreads. The flag is checked and set while the state object's lock is held. This
 * way, concurrent responses for the same workspace register that task at most once.
 */
package com.zallano.engine.sync.task.channels

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

class ChannelsGetTask(ticket: SyncTicket) :
  DownloadTask(ticket, "/v3.9/channels/get") {

  override fun createBodyBuilder(): BodyBuilder? {
    return BodyBuilder.with("workspace_id", ticket.workspaceId)
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.workspace_id", ticket.workspaceId)
  }

  override fun handleResponse(response: ApiResponse) {
    val tc = taskContext
    val channels = tc.objectMapper.readValue<List<Channel>>(
        response.body, object : TypeReference<List<Channel>>() {})

    with(ModelUtils) { channels.setUserIdFilterAll(null) }
    tc.dbAdapter.upsertChannels(channels, ModelState.SYNCED)

    val st = tc.syncManagerState
    val workspaceId = ticket.workspaceId
    synchronized(st) {
      if (!st.isChannelsLoaded(workspaceId)) {
        // If the state has no entry for the workspace, the flag is not set, and a later response
        // registers the unread sync again.
        st.workspaceStates[workspaceId]?.channelsLoaded = true
        // The callback is registered only when the flag first turns to loaded, so later refreshes
        // add no further unread syncs.
        st.runOnChannelsInitiated(workspaceId) {
          SyncTaskUtils.syncChannelUnreads(taskContext, ticket.workspaceId)
        }
      }
    }
  }
}
