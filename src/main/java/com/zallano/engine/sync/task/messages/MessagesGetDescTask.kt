/*
 * Downloads one page of a conversation's messages newest first, up to 20 at a time, optionally
 * bounded by a to_obj_index taken from the ticket. Each returned message is upserted as synced,
 * and its id is recorded in processedIds. putTaskExtras sends those ids with the conversation id.
 * On a 206 reply the task also stores a first-free obj index for the conversation, taken from this
 * page or from local data.
 */
package com.zallano.engine.sync.task.messages

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Message
import com.zallano.model.ModelState

open class MessagesGetDescTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/conversation_messages/get") {

    /**
     * Null until handleResponse runs; afterwards it holds one id per returned message, in reply
     * order.
     */
    var processedIds: LongArray? = null

    override fun handleResponse(response: ApiResponse) {
        val messages = taskContext.objectMapper.readValue(response.body, Array<Message>::class.java)
        processedIds = LongArray(messages.size)
        for (i in messages.indices) {
            val message = messages[i]
            processedIds!![i] = message.modelId
            taskContext.dbAdapter.upsertMessage(message, false, ModelState.SYNCED)
        }

        // 206 Partial Content: more messages remain on the server
        if (response.code == 206) {
            // In DESC order the last message carries the lowest obj_index of this page.
            val lastObjIndex: Long = if (!messages.isEmpty()) messages[messages.size - 1].objIndex else {
                // With an empty page, falls back to the lowest obj_index stored locally for this
                // conversation.
                val storedObjIndex = DbMapper.readLong(taskContext.dbAdapter.db.query("messages", arrayOf("messages.obj_index"),
                        "conversation_id=${ticket.conversationId}", orderBy = "messages.obj_index ASC", limit = 1))
                // A readLong result of -2 is stored as -1; any other value is stored unchanged.
                if (storedObjIndex == -2L) -1L else storedObjIndex
            }
            taskContext.dbAdapter.insertFirstFreeObjIndex(ticket.workspaceId, -1L, -1L, ticket.conversationId, lastObjIndex)
        }

    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId)
        intent.putExtra("extras.processed_ids", processedIds)
    }

    override fun createBodyBuilder(): BodyBuilder {
        // -2 marks "not given", so to_obj_index is sent only when the ticket has it; e.g. an extra
        // of 150 sends 150. A non-Long extra makes the cast throw.
        val toObjIndex = if (ticket.hasExtra("to_obj_index")) ticket.getExtra("to_obj_index") as Long else -2L
        val body = BodyBuilder.withParam("conversation_id", ticket.conversationId)
        body.addParamIf("to_obj_index", toObjIndex, toObjIndex != -2L)
        body.add("order_by", "DESC")
        body.add("limit", 20)
        return body
    }
}
