/*
 * Logs in with an email and password taken from the ticket and stores the session returned by the
 * server. Unlike the tasks that read their extras in init, this one reads its credentials only
 * when the body is built. The response handler saves the session, hands the stored user id to the
 * logger and the feature-flag manager, and then deletes the ticket. No result extras are added to
 * the outgoing Intent.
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

class LoginTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/login", false) {

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        // The session is passed through fixSessionEmails before saving, so storage holds the
        // adjusted object rather than the raw parsed one.
        val session = WorkaroundSessionUtils.fixSessionEmails(context.objectMapper.readValue(response.body, Session::class.java))

        context.sessionStorage.saveSession(session)
        val currentUserId = context.sessionStorage.userId
        // With no stored user id, the session is still saved and the ticket still deleted; only
        // the logging and feature-flag steps are skipped.
        if (currentUserId != null) {
            Logger.flush(currentUserId.toString())
            context.featureFlagManager.setUser(currentUserId)
        }

        // Runs after the session is saved, so an exception in parsing or saving leaves the ticket
        // undeleted.
        deleteTicket()
    }

    override fun createBodyBuilder(): BodyBuilder {
        // A missing or non-string email or password makes its cast throw while the body is being
        // built, not when the task is created.
        val userParam = ticket.extras["extras.email"]
        val email = (if (userParam is SensitiveValue) userParam.value else userParam) as String

        val passwordParam = ticket.extras["extras.password"]
        val password = (if (passwordParam is SensitiveValue) passwordParam.value else passwordParam) as String

        val body = BodyBuilder.create()
        body.addEncoded("email", email)
        body.addEncoded("password", password)
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }

    override fun putTaskExtras(intent: Intent) {

    }
}
