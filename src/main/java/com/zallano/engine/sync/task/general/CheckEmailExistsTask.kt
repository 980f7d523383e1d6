/*
 * Asks the server whether an email address is registered and verified, then passes the two answers
 * on through an Intent. The address is read from the ticket when the task is built, so a missing
 * or non-string value fails at construction. The address is then posted as the request body. The
 * JSON reply sets two flags, and putTaskExtras copies them out together with the address.
 */
package com.zallano.engine.sync.task.general

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.SensitiveValue

class CheckEmailExistsTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/check_email", false) {

    private val email: String
    private var exists: Boolean = false
    private var verified: Boolean = false

    init {
        val param = ticket.extras["extras.email"]
        // Unwraps a SensitiveValue to its inner value first; if the extra is absent or not a
        // String, the cast throws and the task cannot be created.
        email = (if (param is SensitiveValue) param.value else param) as String
    }

    override fun handleResponse(response: ApiResponse) {
        val rootNode = taskContext.objectMapper.readTree(response.body)
        // A field missing from the reply yields Jackson's missing node, whose asBoolean() is
        // false, so a reply of {"exists": true} leaves verified false.
        exists = rootNode.path("exists").asBoolean()
        verified = rootNode.path("verified").asBoolean()
    }

    override fun putTaskExtras(intent: Intent) {
        // Both flags stay false if this runs before handleResponse has parsed a reply.
        intent.putExtra("extras.email_exists", exists)
        intent.putExtra("extras.is_verified", verified)
        // Echoes the address that was checked alongside the two flags.
        intent.putExtra("extras.email", email)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val body = BodyBuilder.create()
        body.addEncoded("email", email)
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
