/*
 * Posts the "value" extra as the email field to the mark-as-primary endpoint and ignores the
 * reply; applyLocally then asks the sync manager to load profiles first and the session second.
 */
package com.zallano.engine.sync.task.session

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue

class SessionEmailMarkAsPrimaryTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/users/mark_email_as_primary", false) {
    override fun putTaskExtras(intent: Intent) {}

    override fun applyModelState(state: ModelState) {

    }

    override fun handleResponse(response: ApiResponse) {}

    override fun applyLocally() {
        val context = taskContext

        context.syncManager.loadProfiles(2)

        context.syncManager.loadSession(2, null)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        // A SensitiveValue is unwrapped before the cast, and a missing or null extra leaves the
        // task with a null body builder.
        return ticket.extras.let {
            var extra = it["value"]

            if (extra is SensitiveValue) {
                extra = extra.value
            }

            extra as String?
        }?.let { BodyBuilder.create().apply { addEncoded("email", it) } }
    }
}
