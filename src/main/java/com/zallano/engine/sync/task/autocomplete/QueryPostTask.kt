/*
 * Runs an immediate autocomplete search for threads in the ticket's workspace. createBodyBuilder
 * takes the query from the ticket extras and sends it with the workspace id and a limit of 20.
 * handleResponse records the ids of the returned posts and upserts each post as SYNCED.
 * putTaskExtras reports those ids together with the query.
 */
package com.zallano.engine.sync.task.autocomplete

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.SensitiveValue

class QueryPostTask(ticket: SyncTicket) :
  ImmediateTask(ticket, "/v3.9/autocomplete/query_threads", true) {

  var query: String? = null
  var processedIds: LongArray? = null

  override fun canRunNow(): Boolean {
    return true
  }

  override fun handleResponse(response: ApiResponse) {
    val taskContext = taskContext
    val posts = taskContext.objectMapper.readValue<Array<Post>>(response.body,
        object : TypeReference<Array<Post>>() {})

    val ids = ArrayList<Long>(posts.size)
    for (post in posts) {
      // Every returned post must carry a modelId, and a null id throws here before anything is
      // written.
      ids.add(post.modelId!!)
    }
    processedIds = ids.toLongArray()

    val dbAdapter = taskContext.dbAdapter
    for (post in posts) {
      val cr = dbAdapter.queryPostById(post.modelId!!)
      // isInsert is true when no local row has this id, so new posts are inserted and known ones
      // are updated.
      val isInsert = !DbMapper.hasRows(cr)
      dbAdapter.upsertPost(post, isInsert, ModelState.SYNCED)
    }
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.processed_ids", processedIds)
    intent.putExtra("extras.query", query)
  }

  override fun createBodyBuilder(): BodyBuilder? {
    var q = ticket.extras["extras.query"]
    // A SensitiveValue is unwrapped to its inner value before use.
    if (q is SensitiveValue) {
      q = q.value
    }
    // The cast throws if the extra is missing or is not a String.
    query = q as String

    return BodyBuilder.create()
      .addParam("workspace_id", ticket.workspaceId)
      .addParam("limit", 20)
      .addEncoded("query", query)
  }
}
