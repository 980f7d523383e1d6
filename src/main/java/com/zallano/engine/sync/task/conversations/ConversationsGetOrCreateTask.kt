/*
 * Asks the server for the workspace conversation among a set of users, for a conversation first
 * saved locally under a temporary id. createBodyBuilder records that id as tempId and sends the
 * conversation's user ids. handleResponse stores the server's id in conversationId, moves the
 * conversation and its dependent rows onto it inside a locked transaction, and upserts the server
 * copy as synced. applyModelState files state under whichever id is current. applyLocally removes
 * the temporary conversation.
 */
package com.zallano.engine.sync.task.conversations

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.Conversation
import com.zallano.model.ModelState
import com.zallano.model.base.BaseConversation
import java.util.Arrays

open class ConversationsGetOrCreateTask(ticket: SyncTicket)
    : DependentTask(ticket, "/v3.9/conversations/get_or_create", true) {

    var tempId: Long = -1
    var conversationId: Long = -1

    override fun createBodyBuilder(): BodyBuilder? {
        // tempId is only assigned here, so the later methods depend on this one having run.
        tempId = ticket.conversationId
        val conversation: BaseConversation = DbMapper.readConversation(
            taskContext.dbAdapter.queryConversationsByIds(tempId)) ?: return null

        // A conversation without user ids yields no request body.
        val userIds = conversation.userIds ?: return null

        return BodyBuilder.create().apply {
            addParam("workspace_id", ticket.workspaceId)
            // User ids are sent in bracket form, e.g. "[3, 9]".
            addParam("user_ids", Arrays.toString(userIds))
        }
    }

    override fun applyLocally() {
        taskContext.dbAdapter.deleteConversation(tempId)
    }

    override fun applyModelState(state: ModelState) {
        taskContext.dbAdapter.upsertConversationModelState(
            ticket.workspaceId,
            if (conversationId == -1L) tempId else conversationId,
            state)
    }

    override fun handleResponse(response: ApiResponse) = taskContext.run {
        val conversation: Conversation = objectMapper.readValue(response.body, Conversation::class.java)
        conversationId = conversation.modelId

        dbAdapter.db.apply {
            try {
                connection.lock()
                connection.beginTransactionNonExclusive()
                // conversations is re-keyed by _id; the six tables below follow through
                // conversation_id, including messages, drafts and model states.
                writable.apply {
                    // Move the conversation and everything that references it from the temporary id to the real one
                    val idValues = ContentValues()
                    idValues.put("_id", conversationId)
                    update("conversations", idValues, "_id=$tempId")

                    val sEq = "conversation_id=$tempId"
                    val values = ContentValues()
                    values.put("conversation_id", conversationId)

                    update("conversations_users", values, sEq)
                    update("messages", values, sEq)
                    update("snippet_messages", values, sEq)
                    update("drafts", values, sEq)
                    update("messages_mentions", values, sEq)
                    update("model_states", values, sEq)
                }
            } finally {
                connection.endTransaction()
                connection.unlock()
            }
        }

        // Upserting after the re-keying means the rows already carry the server id.
        dbAdapter.upsertConversation(conversation, ModelState.SYNCED)

        // Both ids are passed on so the processors can relate the temporary id to the server id.
        syncManager.notifyProcessors(5, tempId, conversationId)
        Unit
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.temp_id", tempId)
        // Both extras hold -1 until their ids are set.
        intent.putExtra("extras.conversation_id", conversationId)
    }
}
