/*
 * Logs in with the email and password from the extras. The JSON reply is parsed as a Session,
 * normalized and stored in the account store. The stored user id is then given to the logger and
 * feature flags, and the scheduler is stopped. The result intent gets nothing.
 */
package app.account

import android.content.Intent
import de.ApiResponse
import app.logging.LoggerRegistry as LoggerHolder
import app.model.Session
import app.request.ConditionalRequest
import app.sync.SyncRequest
import app.sync.UrlBuilder
import app.util2.ToolbarUtils
import com.zallano.model.SensitiveValue

class LoginRequest(request: SyncRequest) : ConditionalRequest(request, "/v3.9/users/login", false) {

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        // Both extras are cast to non-null String, so a missing or non-string value makes the cast
        // throw while the URL is built.
        appendEncoded("email", ticket.extras["extras.email"].let { if (it is SensitiveValue) it.value else it } as String)
        appendEncoded("password", ticket.extras["extras.password"].let { if (it is SensitiveValue) it.value else it } as String)
    }

    override fun onResponse(response: ApiResponse) {
        val dependencies = provider()

        dependencies.accountStore.setSession(ToolbarUtils.normalizeSession(dependencies.objectMapper.readValue(response.data, Session::class.java)))
        val userId = dependencies.accountStore.getUserId()
        if (userId != null) {
            LoggerHolder.logger?.setUserId(userId.toString())
            com.zallano.Twist.getFeatureFlags(com.zallano.Twist.getContext()).setUser(userId)
        }
        dependencies.scheduler.onStopped()
    }

    override fun fillIntent(intent: Intent) = Unit
}
