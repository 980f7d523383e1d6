/*
 * Uploads a file of type "image" to the avatar endpoint; the reply is parsed as a Session, passed
 * through the email fix, saved to the database and set as the current session.
 */
package com.zallano.engine.sync.task.session

import com.zallano.api.ApiResponse
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.UploadFileTask
import com.zallano.model.Session
import com.zallano.util.WorkaroundSessionUtils

class SessionUpdateAvatarTask(ticket: SyncTicket) : UploadFileTask(ticket, "/v3.9/users/update_avatar", false) {
    override val uploadType: String
        get() = "image"

    override fun handleResponse(response: ApiResponse) {
        val session = WorkaroundSessionUtils.fixSessionEmails(taskContext.objectMapper.readValue(response.body, Session::class.java))
        taskContext.dbAdapter.saveSession(session)
        taskContext.sessionStorage.setCurrentSession(session)
    }
}
