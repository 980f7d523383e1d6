/*
 * Signs in through an external identity provider and records whether the server created a new
 * account. The request carries the provider id, the token, the device language and an optional
 * invite code. The reply is parsed into a session, which is saved to storage and also put back
 * into the ticket's extras. The new-user flag is set from the status code and exported through
 * putTaskExtras. The ticket is deleted only after the session has been stored.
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
import java.net.HttpURLConnection

class LoginWithProviderTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/users/login_with_provider", false) {

    /**
     * Stays false until handleResponse runs, and has a public getter so callers can read it
     * afterwards.
     */
    var isNewUser = false
        private set

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val session = WorkaroundSessionUtils.fixSessionEmails(context.objectMapper.readValue(response.body, Session::class.java))
        // A 201 Created status gives true and any other success code, such as 200, gives false.
        isNewUser = response.code == HttpURLConnection.HTTP_CREATED
        // Stores the parsed session in the ticket's mutable extras under the key "session",
        // separate from the copy saved to session storage.
        ticket.extras["session"] = session

        context.sessionStorage.saveSession(session)
        val currentUserId = context.sessionStorage.userId
        if (currentUserId != null) {
            Logger.flush(currentUserId.toString())
            context.featureFlagManager.setUser(currentUserId)
        }

        deleteTicket()
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.is_new_user", isNewUser)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val inviteCodeParam = ticket.extras["extras.invite_code"]
        // The nullable cast lets the invite code be missing without throwing.
        val inviteCode: String? = (if (inviteCodeParam is SensitiveValue) inviteCodeParam.value else inviteCodeParam) as String?

        val body = BodyBuilder.create()
        val providerIdParam = ticket.extras["extras.provider_id"]
        // Provider id and token are cast to String?, so if either is absent a null reaches
        // addEncoded instead of failing here.
        body.addEncoded("provider_id", (if (providerIdParam is SensitiveValue) providerIdParam.value else providerIdParam) as String?)
        val tokenParam = ticket.extras["extras.token"]
        body.addEncoded("token", (if (tokenParam is SensitiveValue) tokenParam.value else tokenParam) as String?)
        body.addEncoded("lang", AndroidUtils.language())
        // The invite code is sent only when it is non-null and non-empty, so both null and ""
        // leave it out.
        body.addEncodedIf("invite_code", inviteCode, !inviteCode.isNullOrEmpty())
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
