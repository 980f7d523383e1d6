/*
 * Sends an email confirmation code and, on success, treats the reply as a login. The JSON body
 * becomes a Session, which is normalized and stored in the account store. The stored user id is
 * then passed to the logger and the feature flags, and the scheduler is told it has stopped. The
 * result intent gets nothing.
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

class ConfirmEmailRequest(request: SyncRequest) : ConditionalRequest(request, "/v3.9/users/confirm_email", false) {
    private val code: String =
        request.extras["extras.code"].let { if (it is SensitiveValue) it.value else it } as String

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        appendEncoded("code", code)
    }

    override fun onResponse(response: ApiResponse) {
        val dependencies = provider()

        dependencies.accountStore.setSession(ToolbarUtils.normalizeSession(dependencies.objectMapper.readValue(response.data, Session::class.java)))
        // The id is read back from the store after setSession, not taken from the parsed Session,
        // so a null here skips both user-id updates.
        val userId = dependencies.accountStore.getUserId()
        if (userId != null) {
            LoggerHolder.logger?.setUserId(userId.toString())
            com.zallano.Twist.getFeatureFlags(com.zallano.Twist.getContext()).setUser(userId)
        }
        dependencies.scheduler.onStopped()
    }

    override fun fillIntent(intent: Intent) = Unit
}
