/*
 * Sends a batch update of a workspace's notification settings, passing a mapping string taken from
 * the ticket extras. The server reply is ignored, and the only local effect is marking the
 * workspace changed through the sync manager.
 */
package com.zallano.engine.sync.task.notifications_settings

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue

class NotificationsSettingsUpdateManyTask(ticket: SyncTicket) :
    DependentTask(ticket, "/v3.9/notifications_settings/update_many", false) {

    override fun applyLocally() {
        taskContext.syncManager.markWorkspaceChanged(ticket.workspaceId, null, 2)
    }

    override fun applyModelState(state: ModelState) {
        // Nothing.
    }

    override fun createBodyBuilder(): BodyBuilder? {
        val bodyBuilder = BodyBuilder.create()
        bodyBuilder.addParam("workspace_id", ticket.workspaceId)
        // The extra may arrive wrapped in SensitiveValue and is unwrapped first. A missing or
        // non-String value makes the cast below throw.
        var mapping = ticket.extras["value"]
        if (mapping is SensitiveValue) {
            mapping = mapping.value
        }
        bodyBuilder.addParam("mapping", mapping as String)
        return bodyBuilder
    }

    override fun handleResponse(response: ApiResponse) {
        // Nothing.
    }

    override fun putTaskExtras(intent: Intent) {
        // Nothing.
    }
}
