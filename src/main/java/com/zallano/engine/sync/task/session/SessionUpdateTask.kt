/*
 * Sends session fields supplied by the ticket to the update endpoint, and replaces both the stored
 * and the current session with the email-fixed reply; applyLocally requests a session load.
 */
package com.zallano.engine.sync.task.session

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue
import com.zallano.model.Session
import com.zallano.model.SessionField
import com.zallano.util.WorkaroundSessionUtils

class SessionUpdateTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/users/update", false) {
    override fun applyModelState(state: ModelState) {

    }

    override fun putTaskExtras(intent: Intent) {}

    override fun handleResponse(response: ApiResponse) {
        val session = WorkaroundSessionUtils.fixSessionEmails(taskContext.objectMapper.readValue(response.body, Session::class.java))
        taskContext.dbAdapter.saveSession(session)
        taskContext.sessionStorage.setCurrentSession(session)
    }

    override fun applyLocally() {
        taskContext.syncManager.loadSession(2, null)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val builder = BodyBuilder.create()
        // Only keys listed in SessionField.keys are sent, and only those the ticket holds: a
        // ticket carrying one of them yields a body with one param, and a ticket carrying none
        // yields an empty body.
        val set = SessionField.keys

        set.forEach { extraKey ->
            if (ticket.hasExtra(extraKey)) {
                var extra = ticket.extras[extraKey]
                // SensitiveValue wrappers are unwrapped so the raw value is added as the param.
                if (extra is SensitiveValue) {
                    extra = extra.value
                }
                builder.addParam(extraKey, extra)
            }
        }
        return builder
    }
}
