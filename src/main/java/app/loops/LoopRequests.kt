/*
 * Two loop-in requests share one flow. createBuilder reads the model type extra from the ticket,
 * maps it to the post, conversation or channel id through loopModelId, and stores both in fields.
 * fillIntent later copies those fields into the result intent, so createBuilder has to run first;
 * otherwise the intent carries null and -1. Only the get-or-create request reads its response, for
 * the loop-in address.
 */
package app.loops

import android.content.Intent
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/** The id of the looped-in object the "extras.model_type" extra names (THREAD, CONVERSATION or CHANNEL), or -1. */
private fun SyncTicket.loopModelId(modelType: String?): Long = when (modelType) {
    "THREAD" -> postId
    "CONVERSATION" -> conversationId
    "CHANNEL" -> channelId
    else -> -1L
}

/** "sync.loop_get_or_create": loop_in/get_or_create; receivers get the object's loop-in email address. */
class LoopGetOrCreateRequest(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/loop_in/get_or_create", true) {
    private var modelType: String? = null
    private var modelId = -1L
    private var loopInEmail: String? = null

    override val isReady: Boolean get() = false

    override fun createBuilder(): UrlBuilder? {
        modelType = ticket.getExtra("extras.model_type") as String?
        modelId = ticket.loopModelId(modelType)
        // An unknown type such as "USER" maps to -1, so either check makes createBuilder return
        // null and no URL is built.
        if (modelType == null || modelId == -1L) return null
        return UrlBuilder.of("obj_type", modelType).append("obj_id", modelId)
    }

    override fun onResponse(response: ApiResponse) {
        // asText(null) leaves the address null when the body has no "email" field, and that null
        // is what fillIntent puts into the intent.
        loopInEmail = context.mapper.readTree(response.body).path("email").asText(null)
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.model_type", modelType)
        intent.putExtra("extras.model_id", modelId)
        intent.putExtra("extras.loop_in_email", loopInEmail)
    }
}

/** "sync.loop_in_disable": loop_in/disable for the object the "extras.model_type" extra names. */
class LoopInDisableRequest(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/loop_in/disable", true) {
    private var modelType: String? = null
    private var modelId = -1L

    override val isReady: Boolean get() = false

    override fun createBuilder(): UrlBuilder? {
        modelType = ticket.getExtra("extras.model_type") as String?
        modelId = ticket.loopModelId(modelType)
        // Same guard as in LoopGetOrCreateRequest: a missing type or a -1 id gives a null builder.
        if (modelType == null || modelId == -1L) return null
        return UrlBuilder.of("obj_type", modelType).append("obj_id", modelId)
    }

    override fun onResponse(response: ApiResponse) {}

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.model_type", modelType)
        intent.putExtra("extras.model_id", modelId)
    }
}
