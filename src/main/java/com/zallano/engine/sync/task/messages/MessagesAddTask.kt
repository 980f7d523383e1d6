/*
 * Uploads a locally created message and replaces its temporary id with the id the server returns.
 * createBodyBuilder sets tempId from the ticket and builds the body from the stored message, and
 * handleResponse and applyLocally both use that tempId. handleResponse rewrites the temp id across
 * the message tables and records the message's obj index on the conversation. It then upserts the
 * message as synced and notifies processors with both ids. applyModelState targets the server id
 * once it is known.
 */
package com.zallano.engine.sync.task.messages

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.Message
import com.zallano.model.ModelState
import java.util.Arrays

open class MessagesAddTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/conversation_messages/add", true) {

    /**
     * Holds 0 until createBodyBuilder copies ticket.messageId into it.
     */
    var tempId: Long = 0
    /**
     * Holds -1 until a response arrives; applyModelState uses this to choose between the temp id
     * and the server id.
     */
    var messageId: Long = -1
    var objectIndex: Long = -1

    override fun applyLocally() {
        // Removes the temporary row and reloads the conversation through the sync manager.
        taskContext.dbAdapter.deleteMessagesByIds(tempId)
        taskContext.syncManager.loadConversation(ticket.workspaceId, ticket.conversationId, null, 2)
    }

    override fun handleResponse(response: ApiResponse) {
        val message = taskContext.objectMapper.readValue(response.body, Message::class.java)
        messageId = message.modelId
        objectIndex = message.objIndex

        // Replace the temporary id with the one assigned by the server
        val db = taskContext.dbAdapter.db
        // Each acquire and beginTransaction is matched by endTransaction and release in finally,
        // so both run even if an update throws.
        try {
            db.database.acquire()
            db.database.beginTransaction()
            val writable = db.writable
            val values = ContentValues()
            values.put("_id", messageId)
            // Moves the row to the server id, e.g. temp id 123 and server id 456 turn the row with
            // _id 123 into _id 456; snippet_messages gets the same change.
            writable.update("messages", values, "_id=$tempId")
            writable.update("snippet_messages", values, "_id=$tempId")
            val mentionValues = ContentValues()
            mentionValues.put("message_id", messageId)
            // Mentions and model states refer to the message through message_id, so they are moved
            // to the new id as well.
            writable.update("messages_mentions", mentionValues, "message_id=$tempId")
            writable.update("model_states", mentionValues, "message_id=$tempId")
        } finally {
            db.database.endTransaction()
            db.database.release()
        }

        val conversationDb = taskContext.dbAdapter.db
        try {
            conversationDb.database.acquire()
            conversationDb.database.beginTransaction()
            val writable = conversationDb.writable
            val values = ContentValues()
            values.put("last_obj_index", objectIndex)
            // Sets the conversation's last_obj_index to the obj index of the message just
            // accepted.
            writable.update("conversations", values, "_id=${ticket.conversationId}")
        } finally {
            conversationDb.database.endTransaction()
            conversationDb.database.release()
        }

        taskContext.dbAdapter.upsertMessage(message, false, ModelState.SYNCED)

        val objIndex = DbMapper.readLong(taskContext.dbAdapter.queryFirstFreeObjIndexes(ticket.workspaceId, -1L, -1L, ticket.conversationId))
        // When the lookup reads -1, this message's objIndex is inserted as the conversation's
        // first-free obj index; any other value is left unchanged.
        if (objIndex == -1L) {
            taskContext.dbAdapter.insertFirstFreeObjIndex(ticket.workspaceId, -1L, -1L, ticket.conversationId, objectIndex)
        }
        // Passes the temp id and the server id together.
        taskContext.syncManager.notifyProcessors(6, tempId, messageId)
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId)
        intent.putExtra("extras.message_id", messageId)
        intent.putExtra("extras.temp_id", tempId)
        intent.putExtra("extras.object_index", objectIndex)
    }

    override fun applyModelState(state: ModelState) {
        // Before a response, messageId is -1, so a state for temp id 123 lands on 123; afterwards
        // it lands on the server id.
        taskContext.dbAdapter.upsertConversationMessageState(ticket.workspaceId, ticket.conversationId, if (messageId == -1L) tempId else messageId, state)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        tempId = ticket.messageId
        // Returns null when the stored message with this temp id cannot be read.
        val message = DbMapper.readMessage(taskContext.dbAdapter.queryMessagesByIds(tempId)) ?: return null
        val attachmentObjs = AttachmentInfo.CREATOR.fromMessage(message)
        val attachments = SyncTaskUtils.getAttachmentsAsJsonArray(taskContext, attachmentObjs, false)
        val body = BodyBuilder.builder()
        body.add("temp_id", tempId)
        body.add("conversation_id", ticket.conversationId)
        body.addEncoded("content", message.content)
        // Sent in Arrays.toString form, e.g. mentions 5 and 9 become "[5, 9]".
        body.add("direct_mentions", Arrays.toString(message.mentions))
        body.add("attachments", attachments)
        return body
    }
}
