/*
 * Follows the same pattern as the mark-as-primary task but targets the remove-email endpoint: the
 * email goes in the body, the reply is ignored, and applyLocally requests a profile load followed
 * by a session load.
 */
package com.zallano.engine.sync.task.session

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue

class SessionEmailRemoveTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/users/remove_email", false) {
    override fun putTaskExtras(intent: Intent) {}

    override fun applyModelState(state: ModelState) {

    }

    override fun applyLocally() {
        val context = taskContext

        context.syncManager.loadProfiles(2)

        context.syncManager.loadSession(2, null)
    }

    override fun handleResponse(response: ApiResponse) {}

    override fun createBodyBuilder(): BodyBuilder? {
        // Unwrapping a SensitiveValue sends the raw string; a missing or null extra yields null
        // instead of a builder.
        return ticket.extras.let {
            var extra = it["value"]

            if (extra is SensitiveValue) {
                extra = extra.value
            }

            extra as String?
        }?.let { BodyBuilder.create().apply { addEncoded("email", it) } }
    }
}
