/*
 * Creates on the server a channel that so far exists locally under a temporary id.
 * createBodyBuilder reads the local channel row for the ticket's channel id and sends its fields.
 * handleResponse takes the server id and rewrites the channel row and every channel_id column in
 * the adapter's channel tables inside one transaction. It also moves the workspace default channel
 * if that pointed at the temporary id, and notifies processors of the id change. applyLocally
 * removes the temporary channel.
 */
package com.zallano.engine.sync.task.channels

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils
import java.util.Arrays

class ChannelsAddTask(ticket: SyncTicket) :
  DependentTask(ticket, "/v3.9/channels/add", true) {

  /**
   * channelId stays 0 until handleResponse stores the server id.
   */
  var channelId: Long = 0
  var tempId: Long = 0
  var channelName: String? = null

  override fun applyLocally() {
    taskContext.syncManager.removeChannelLocally(ticket.workspaceId, tempId, null)
  }

  override fun applyModelState(state: ModelState) {
    // Before a response arrives, channelId is 0 and the state is written against tempId. After the
    // response, it is written against the server id.
    taskContext.dbAdapter.upsertChannelModelState(ticket.workspaceId, if (channelId == 0L) tempId else channelId, state)
  }

  override fun handleResponse(response: ApiResponse) {
    val tc = taskContext
    val params = tc.objectMapper.readValue(response.body, Channel::class.java)
    with(ModelUtils) { params.setUserIdFilter(tc.sessionStorage.userId) }

    channelId = params.modelId
    val adapter = tc.dbAdapter
    val db = adapter.db
    // The transaction is acquired before begin and, in finally, ended before release. This reverse
    // order holds even when an update throws.
    val txn = db.transaction
    try {
      txn.acquire()
      txn.begin()
      val wdb = db.writable

      // Replace the temporary channel id with the server id in all tables
      val channelValues = ContentValues()
      channelValues.put("_id", channelId)
      // If the temporary id were 5 and the server returned 42, the row with _id 5 becomes _id 42.
      // The following loop repoints every channel_id=5 reference to 42.
      wdb.update("channels", channelValues, "_id=$tempId")

      val ccValues = ContentValues()
      ccValues.put("channel_id", channelId)
      for (tableName in adapter.channelTables) {
        wdb.update(tableName, ccValues, "channel_id=$tempId")
      }
    } finally {
      txn.end()
      txn.release()
    }

    val appState = tc.appState
    val workspaceId = params.workspaceId!!
    // The default channel moves only if it was the temporary channel, so a different user-chosen
    // default is left alone.
    if (appState.getDefaultChannelId(workspaceId) == tempId) {
      appState.setDefaultChannelId(workspaceId, channelId)
    }

    tc.syncManager.notifyProcessors(2, tempId, channelId)
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.workspace_id", ticket.workspaceId)
    intent.putExtra("extras.channel_id", channelId)
    intent.putExtra("extras.temp_id", tempId)
    intent.putExtra("extras.channel_name", channelName)
  }

  override fun createBodyBuilder(): BodyBuilder? {
    tempId = ticket.channelId
    // When no local channel has the temporary id, the method returns null and no request body is
    // built.
    val params = DbMapper.readChannel(taskContext.dbAdapter.queryChannelsByIds(tempId))
        ?: return null

    channelName = params.name

    // Array fields are sent in Arrays.toString form, so user ids 3 and 7 go out as "[3, 7]".
    return BodyBuilder.newInstance()
      .addParam("temp_id", tempId)
      .addParam("workspace_id", params.workspaceId)
      .addParam("description", params.description)
      .addParam("name", params.name)
      .addParam("public", if (params.open) 1 else 0)
      .addParam("user_ids", Arrays.toString(params.userIds))
      .addParam("color", params.color)
      .addParam("default_recipients", Arrays.toString(params.defaultUsers))
      .addParam("default_groups", Arrays.toString(params.defaultGroups))
      .addParam("use_default_recipients", params.useDefaultRecipients)
  }
}
