/*
 * Writes a channel to the local database, notifies observers of its workspace, and queues a sync
 * ticket keyed by workspace and channel id. A negative modelId takes the add path and any other
 * value takes the update path.
 */
package com.zallano.engine.sync

import com.zallano.model.Channel
import com.zallano.model.ModelState

class SendChannelRunnable(
  taskName: String,
  val channel: Channel,
  val syncManager: SyncManager,
  val requestId: Int
) : Runnable {
  override fun run() {
    // A negative id is stored as SENDING, gets an options row and uses the channels_add tag;
    // otherwise the channel is stored as SYNCED and uses channels_update.
    val tag = if (channel.modelId < 0) {
      syncManager.db.upsertChannel(channel, ModelState.SENDING)
      syncManager.db.upsertChannelOptions(channel.workspaceId, channel.modelId, -1L)

      "sync.channels_add"
    } else {
      syncManager.db.upsertChannel(channel, ModelState.SYNCED)
      "sync.channels_update"
    }

    // Notify workspace observers.
    syncManager.broadcaster.notifyChannelUpdated(channel.workspaceId, channel.modelId)


    // Create and submit sync ticket.
    val builder = SyncTicket.newBuilder(tag, requestId)
    builder.validateId(channel.workspaceId)
    builder.workspaceId = channel.workspaceId
    builder.validateId(channel.modelId)
    builder.channelId = channel.modelId
    val ticket = builder.build()
    syncManager.scheduler.schedule(ticket, null)
  }
}
