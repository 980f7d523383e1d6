/*
 * Looks up a join-URL invite without accepting it. The code is read from the ticket extras when
 * the field is initialised and sent encoded as url_invite_code. The parsed InviteInfo and the code
 * are stored in authorization state with the mode "join_url". putTaskExtras puts the info, or
 * null, on the result intent.
 */
package com.zallano.engine.sync.task.invites

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.InviteInfo
import com.zallano.model.SensitiveValue

class UrlJoinGetOneTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/url_join/getone", false) {

    var inviteInfo: InviteInfo? = null
    /**
     * A SensitiveValue is unwrapped to its value first; a non-String result makes the cast throw
     * during construction.
     */
    var inviteCode: String? = ticket.extras["extras.invite_code"].let { if (it is SensitiveValue) it.value else it } as String?

    override fun handleResponse(response: ApiResponse) {
        inviteInfo = taskContext.objectMapper.readValue(response.body, InviteInfo::class.java)
        taskContext.authorizationState.setInviteInfo(inviteInfo)
        taskContext.authorizationState.setInviteCode(inviteCode)
        taskContext.authorizationState.setInviteMode("join_url")
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.invite_info", inviteInfo)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val body = BodyBuilder.create()
        body.addEncoded("url_invite_code", inviteCode)
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
