package app.sync.messages

import android.content.Intent
import de.ApiResponse
import app.model.Message2
import app.model.SendStatus
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.fasterxml.jackson.module.kotlin.readValue
import com.zallano.model.SensitiveValue

/**
 * Retrieves newer messages of a conversation, in ascending order, starting at `from_object_index`.
 *
 * Request parameters:
 *
 * conversation_id     - The conversation ID.
 * from_obj_index      - The object index to start from.
 * order_by            - "ASC".
 * limit               - 20.
 */
internal class MessagesGetNewerTask(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/conversation_messages/get") {
  /**
   * Stays -1 until createBuilder runs, so fillIntent sends -1 if called first.
   */
  private var fromObjectIndex: Long = -1
  /**
   * Null until a response is parsed, then holds the IDs in response order.
   */
  var processedIds: LongArray? = null
    private set

  override fun createBuilder(): UrlBuilder {
    // The extra may be wrapped in SensitiveValue. The cast throws if it is missing or not a Long.
    fromObjectIndex = when(val rawValue = ticket.extras["from_object_index"]){
      is SensitiveValue -> rawValue.value
      else -> rawValue
    } as Long

    return UrlBuilder(null).apply {
      append2("conversation_id", ticket.conversationId)
      append2("from_obj_index", fromObjectIndex)
      append2("order_by", "ASC")
      append2("limit", 20)
    }
  }

  override fun onResponse(response: ApiResponse) = runWithDependencies{
    // Get list of messages.
    val messages = mapper.readValue<List<Message2>>(response.data)

    // Store IDs of returned messages and save messages to database.
    processedIds = messages.map{ it.id }.toLongArray()
    for(message in messages) {
      // Every returned message is stored as SYNCED.
      database.upsertMessage(message, false, SendStatus.SYNCED)
    }
  }


  override fun fillIntent(intent: Intent) {
    intent.putExtra("from_object_index", fromObjectIndex)
    intent.putExtra("extras.processed_ids", processedIds)
  }
}
