/*
 * Downloads the current user's session with an empty request body, fixes its emails, then stores
 * it in the database, the ticket extras under "session" and session storage, and finally clears
 * isSyncNeeded.
 */
package com.zallano.engine.sync.task.session

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Session
import com.zallano.util.WorkaroundSessionUtils

class SessionGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/users/get_session_user") {
    override fun putTaskExtras(intent: Intent) {}

    override fun handleResponse(response: ApiResponse) {
        // If parsing throws, none of the following steps run, so the stored session is not
        // replaced and isSyncNeeded keeps its value.
        val session = WorkaroundSessionUtils.fixSessionEmails(taskContext.objectMapper.readValue(response.body, Session::class.java))
        taskContext.dbAdapter.saveSession(session)
        ticket.extras.put("session", session)
        taskContext.sessionStorage.setCurrentSession(session)
        taskContext.sessionStorage.isSyncNeeded = false
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.create()
    }
}
