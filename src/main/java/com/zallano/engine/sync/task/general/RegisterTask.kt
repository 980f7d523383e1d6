/*
 * Registers an account from a name, email, password and optional join code taken from the ticket.
 * The request always sends the device language and accept_terms set to true. After the reply, the
 * should_verify extra chooses the path. When it is false, the returned session is saved, logging
 * and feature flags are pointed at the stored user, and the ticket is deleted. When it is true,
 * the reply body is not read and nothing is stored.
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
import com.zallano.util.AndroidUtils
import com.zallano.util.WorkaroundSessionUtils

class RegisterTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/register", false) {

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val shouldVerifyParam = ticket.extras["extras.should_verify"]
        // The extra must be present and Boolean; otherwise this cast throws before the response
        // body is read.
        val shouldVerify = (if (shouldVerifyParam is SensitiveValue) shouldVerifyParam.value else shouldVerifyParam) as Boolean
        // With should_verify true, no session is saved and deleteTicket is not called in this
        // method, so the ticket stays.
        if (!shouldVerify) {
            val session = WorkaroundSessionUtils.fixSessionEmails(context.objectMapper.readValue(response.body, Session::class.java))
            context.sessionStorage.saveSession(session)
            val currentUserId = context.sessionStorage.userId
            if (currentUserId != null) {
                Logger.flush(currentUserId.toString())
                context.featureFlagManager.setUser(currentUserId)
            }

            // Reached only after the session was saved without an exception.
            deleteTicket()
        }
    }

    override fun createBodyBuilder(): BodyBuilder {
        val userNameParam = ticket.extras["extras.user_name"]
        val userName = (if (userNameParam is SensitiveValue) userNameParam.value else userNameParam) as String

        val emailParam = ticket.extras["extras.email"]
        val email = (if (emailParam is SensitiveValue) emailParam.value else emailParam) as String

        val passwordParam = ticket.extras["extras.password"]
        val password = (if (passwordParam is SensitiveValue) passwordParam.value else passwordParam) as String

        val joinCodeParam = ticket.extras["extras.url_join_code"]
        // The join code alone is read with a nullable cast, so it is the only field that may be
        // absent.
        val joinCode: String? = (if (joinCodeParam is SensitiveValue) joinCodeParam.value else joinCodeParam) as String?

        val body = BodyBuilder.create()
        body.addEncoded("name", userName)
        body.addEncoded("email", email)
        body.addEncoded("password", password)
        body.addEncoded("lang", AndroidUtils.language())
        // Sent through addParam as a Boolean, unlike the string fields, which go through
        // addEncoded.
        body.addParam("accept_terms", true)
        // Sent only when the code is non-null and non-empty; a join code of "" is left out.
        body.addEncodedIf("url_join_code", joinCode, joinCode != null && joinCode.isNotEmpty())
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }

    override fun putTaskExtras(intent: Intent) {

    }
}
