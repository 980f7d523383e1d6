/*
 * Sends a change to one notification setting of a workspace, reading the setting name and its new
 * value from the ticket extras. Like the batch task, it ignores the response and only marks the
 * workspace changed locally.
 */
package com.zallano.engine.sync.task.notifications_settings

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue

class NotificationsSettingsUpdateTask(ticket: SyncTicket) :
    DependentTask(ticket, "/v3.9/notifications_settings/update", false) {

    override fun applyLocally() {
        taskContext.syncManager.markWorkspaceChanged(ticket.workspaceId, null, 2)
    }

    override fun applyModelState(state: ModelState) {
        // Nothing.
    }

    override fun createBodyBuilder(): BodyBuilder? {
        val bodyBuilder = BodyBuilder.create()
        bodyBuilder.addParam("workspace_id", ticket.workspaceId)
        // Both extras may be wrapped in SensitiveValue and are unwrapped before use. The key must
        // end up a String and the value an Int, otherwise the casts throw.
        var key = ticket.extras["key"]
        if (key is SensitiveValue) {
            key = key.value
        }
        bodyBuilder.addParam("setting", key as String)
        var value = ticket.extras["value"]
        if (value is SensitiveValue) {
            value = value.value
        }
        bodyBuilder.addParam("value", value as Int)
        return bodyBuilder
    }

    override fun handleResponse(response: ApiResponse) {
        // Nothing.
    }

    override fun putTaskExtras(intent: Intent) {
        // Nothing.
    }
}
