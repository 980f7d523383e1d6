/*
 * Submits an email confirmation code and, on success, signs the user in with the session the
 * server returns. The code is read from the ticket when the task is built. The response handler
 * parses and stores the session, then points logging and feature flags at the stored user. The
 * ticket is deleted last, and putTaskExtras adds nothing.
 */
package com.zallano.engine.sync.task.general

import android.content.Intent
import com.melnolor.androist.logger.Logger
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.SensitiveValue
import com.zallano.model.Session
import com.zallano.util.WorkaroundSessionUtils

class ConfirmEmailTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/confirm_email", false) {

    private val code: String

    init {
        val param = ticket.extras["extras.code"]
        // If the extra is absent or not a String, the cast throws here, during construction.
        code = (if (param is SensitiveValue) param.value else param) as String
    }

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val session = WorkaroundSessionUtils.fixSessionEmails(context.objectMapper.readValue(response.body, Session::class.java))

        // The user id is read back from storage after saving, so it comes from the session just
        // stored, not from the parsed object.
        context.sessionStorage.saveSession(session)
        val currentUserId = context.sessionStorage.userId
        // When storage yields no user id, the logger flush and the feature-flag user update are
        // both skipped.
        if (currentUserId != null) {
            Logger.flush(currentUserId.toString())
            context.featureFlagManager.setUser(currentUserId)
        }

        // Reached only if parsing and saving did not throw, so a failed reply leaves the ticket in
        // place.
        deleteTicket()
    }

    override fun createBodyBuilder(): BodyBuilder {
        val body = BodyBuilder.create()
        body.addEncoded("code", code)
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }

    override fun putTaskExtras(intent: Intent) {

    }
}
