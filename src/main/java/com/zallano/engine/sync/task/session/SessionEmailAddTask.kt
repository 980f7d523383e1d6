/*
 * Sends the email address held in the ticket's "value" extra to the add-email endpoint as an
 * encoded form field; putTaskExtras, applyModelState and handleResponse do nothing, so no server
 * reply is read.
 */
package com.zallano.engine.sync.task.session

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue

class SessionEmailAddTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/users/add_email", false) {
    override fun putTaskExtras(intent: Intent) {}

    override fun applyModelState(state: ModelState) {

    }

    override fun applyLocally() {
        // The extra may be wrapped in SensitiveValue, so it is unwrapped before the cast; any
        // value that is neither a String nor null makes the cast throw ClassCastException.
        val email = ticket.extras.let {
            var extra = it["value"]

            if (extra is SensitiveValue) {
                extra = extra.value
            }

            extra as String?
        }

        email?.let { taskContext.sessionStorage.removeEmail(it) }
    }

    override fun handleResponse(response: ApiResponse) {}

    override fun createBodyBuilder(): BodyBuilder? {
        // A missing or null "value" makes this return null rather than a builder with an empty
        // email field.
        return ticket.extras.let {
            var extra = it["value"]

            if (extra is SensitiveValue) {
                extra = extra.value
            }

            extra as String?
        }?.let {
            BodyBuilder.create().apply { addEncoded("email", it) }
        }
    }
}
