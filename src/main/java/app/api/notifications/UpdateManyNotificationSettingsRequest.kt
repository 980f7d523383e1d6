/*
 * Builds a sync request that sends a whole notification settings mapping for one workspace, read
 * as a String from the ticket's extras. The response, intent and model-state hooks do nothing.
 */
package app.api.notifications

import android.content.Intent
import app.model.SendStatus
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.request.SimpleRequest
import com.zallano.model.SensitiveValue
import de.ApiResponse

class UpdateManyNotificationSettingsRequest(ticket: SyncTicket) :
    SimpleRequest(ticket, "/v3.9/notifications_settings/update_many", canBePatched = false) {

    override fun createBuilder(): UrlBuilder {
        return UrlBuilder(null).apply {
            append("workspace_id", ticket.workspaceId)
            // A mapping wrapped in SensitiveValue is unwrapped first. The cast then throws if the
            // extra is missing or is not a String.
            var mapping = ticket.extras["value"]
            if (mapping is SensitiveValue) mapping = mapping.value
            append("mapping", mapping as String)
        }
    }

    override fun prepare() {
        appStore.workspaceStore().update(ticket.workspaceId, null, 2)
    }

    override fun onResponse(response: ApiResponse) = Unit
    override fun fillIntent(intent: Intent) = Unit

    override fun applyModelState(state: SendStatus) = Unit
}
