/*
 * Builds a sync request that changes one notification setting of a workspace. It sends the setting
 * key as a String and its value as an Int, both read from the ticket's extras, and its other hooks
 * do nothing.
 */
package app.api.notifications

import android.content.Intent
import app.model.SendStatus
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.model.SensitiveValue
import de.ApiResponse

class UpdateNotificationSettingRequest(ticket: SyncTicket) :
    SimpleRequest(ticket, "/v3.9/notifications_settings/update", canBePatched = false) {

    override fun createBuilder(): UrlBuilder {
        return UrlBuilder(null).apply {
            append("workspace_id", ticket.workspaceId)
            // Either extra may arrive wrapped in SensitiveValue and is unwrapped before its cast.
            // A missing extra or one of another type makes the cast throw while the URL is built.
            var setting = ticket.extras["key"]
            if (setting is SensitiveValue) setting = setting.value
            append("setting", setting as String)
            var value = ticket.extras["value"]
            if (value is SensitiveValue) value = value.value
            append("value", value as Int)
        }
    }

    override fun prepare() {
        appStore.workspaceStore().update(ticket.workspaceId, null, 2)
    }

    override fun onResponse(response: ApiResponse) = Unit
    override fun fillIntent(intent: Intent) = Unit

    override fun applyModelState(state: SendStatus) = Unit
}
