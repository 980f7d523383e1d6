/*
 * Looks up an invite by its code without accepting it. The code is read once from the ticket
 * extras at construction and sent encoded in the body. The parsed InviteInfo and the code are then
 * stored in authorization state with the mode "invite_code". putTaskExtras puts the info on the
 * result intent, or null if no response was handled.
 */
package com.zallano.engine.sync.task.invites

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.InviteInfo
import com.zallano.model.SensitiveValue

class InvitesGetOneTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/invites/getone", false) {

    var inviteInfo: InviteInfo? = null
    var inviteCode: String?

    init {
        val extra = ticket.extras["extras.invite_code"]
        // A SensitiveValue is unwrapped to its value first; a non-String result makes this cast
        // throw when the task is constructed.
        inviteCode = (if (extra is SensitiveValue) extra.value else extra) as String?
    }

    override fun handleResponse(response: ApiResponse) {
        inviteInfo = taskContext.objectMapper.readValue(response.body, InviteInfo::class.java)
        taskContext.authorizationState.setInviteInfo(inviteInfo)
        taskContext.authorizationState.setInviteCode(inviteCode)
        taskContext.authorizationState.setInviteMode("invite_code")
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.invite_info", inviteInfo)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val body = BodyBuilder.create()
        body.addEncoded("invite_code", inviteCode)
        return body
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
