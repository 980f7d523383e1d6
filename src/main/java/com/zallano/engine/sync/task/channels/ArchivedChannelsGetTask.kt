/*
 * Fetches the archived channels of the ticket's workspace by sending archived=1, and stores them
 * as SYNCED. The first time this runs for a workspace, it queues a post load for every returned
 * channel. It then marks the workspace's archived channels as loaded in syncManagerState.
 */
package com.zallano.engine.sync.task.channels

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

class ArchivedChannelsGetTask(ticket: SyncTicket) :
  DownloadTask(ticket, "/v3.9/channels/get") {

  override fun createBodyBuilder(): BodyBuilder? {
    return BodyBuilder.create()
      .addParam("workspace_id", ticket.workspaceId)
      .addParam("archived", 1)
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.workspace_id", ticket.workspaceId)
  }

  override fun handleResponse(response: ApiResponse) {
    val tc = taskContext
    val channels = tc.objectMapper.readValue<List<Channel>>(response.body,
        object : TypeReference<List<Channel>>() {})
    with(ModelUtils) { channels.setUserIdFilterAll(null) }

    tc.dbAdapter.upsertChannels(channels, ModelState.SYNCED)

    // The post loads are queued outside the lock. Only the flag is checked again and set while the
    // state object is held.
    if (!tc.syncManagerState.isArchivedChannelsLoaded(ticket.workspaceId)) {
      for (channel in channels) {
        tc.syncManager.loadPosts(channel!!.workspaceId, channel.modelId, null, 4)
      }
      val state = taskContext.syncManagerState
      val workspaceId = ticket.workspaceId
      synchronized(state) {
        if (!state.isArchivedChannelsLoaded(workspaceId)) {
          // If syncManagerState has no entry for the workspace, the flag is not set, and the next
          // response queues the post loads again.
          state.workspaceStates[workspaceId]?.archivedChannelsLoaded = true
        }
      }
    }
  }
}
