/*
 * Asks the server to send the confirmation email again to an address read from the ticket when the
 * task is built. The address is posted as the request body and echoed back through the Intent. The
 * reply is discarded.
 */
package com.zallano.engine.sync.task.general

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.SensitiveValue

class ResendConfirmationEmailTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/resend_confirmation_email", false) {

    private val email: String

    init {
        val param = ticket.extras["extras.email"]
        // An absent or non-string extra makes this cast throw, so the task cannot be created.
        email = (if (param is SensitiveValue) param.value else param) as String
    }

    /**
     * Ignores the reply body entirely, so success changes no state and the ticket is left as it
     * was.
     */
    override fun handleResponse(response: ApiResponse) {}

    override fun putTaskExtras(intent: Intent) {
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
