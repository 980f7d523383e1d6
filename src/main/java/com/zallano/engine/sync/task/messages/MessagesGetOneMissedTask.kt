/*
 * Fetches one message by the ticket's messageId and upserts it locally as synced, replacing any
 * stored copy through the same upsert path used by the other message tasks.
 */
package com.zallano.engine.sync.task.messages

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Message
import com.zallano.model.ModelState

class MessagesGetOneMissedTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/conversation_messages/getone") {

    override fun handleResponse(response: ApiResponse) {
        val message = taskContext.objectMapper.readValue(response.body, Message::class.java)
        taskContext.dbAdapter.upsertMessage(message, false, ModelState.SYNCED)
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.with("id", ticket.messageId)
    }

    /**
     * Adds nothing, so the result intent carries no extras specific to this task.
     */
    override fun putTaskExtras(intent: Intent) {

    }
}
