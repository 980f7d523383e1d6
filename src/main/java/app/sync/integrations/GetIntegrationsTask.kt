/*
 * Fetches UI extensions for the ticket's workspace. createBuilder records the workspace id, and
 * onResponse caches the body under that id with a timestamp. fillIntent hands the cached file path
 * onward. createBuilder must run first, or the requireNotNull calls throw.
 */
package app.sync.integrations

import android.content.Intent
import de.ApiResponse
import com.zallano.model.SensitiveValue
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import java.util.Calendar

class GetIntegrationsTask(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/integrations/ui_extensions/get", true) {

	var workspaceId: Long? = null
	var lastSyncTime: Long? = null

	override fun createBuilder(): UrlBuilder {
		workspaceId = ticket.workspaceId
		// The client id may be wrapped in a SensitiveValue and is unwrapped first. The cast below
		// fails if it is missing or not a String.
		var clientId: Any? = ticket.extras["extras.client_id"]
		if (clientId is SensitiveValue) {
			clientId = clientId.value
		}
		val clientIdString = clientId as String
		return UrlBuilder(null).apply {
			append("workspace_id", workspaceId)
			appendEncoded("client_id", clientIdString)
		}
	}

	override fun onResponse(response: ApiResponse) {
		withTaskContext {
			secondaryCache.write(requireNotNull(workspaceId).toString(), response.data.byteInputStream())
			// This is wall-clock milliseconds at the time the response is written.
			lastSyncTime = Calendar.getInstance().timeInMillis
		}
	}

	override fun fillIntent(intent: Intent) {
		val file = taskContext().secondaryCache.getFile(requireNotNull(workspaceId).toString())
		// Extras are added only when the cache file exists. The timestamp is null if this instance
		// never handled a response.
		if (file?.exists() == true) {
			intent.apply {
				putExtra("extras.file_path", file.absolutePath)
				putExtra("extras.workspace_id", workspaceId)
				putExtra("extras.timestamp", lastSyncTime)
			}
		}
	}

	override val isReady = false
}
