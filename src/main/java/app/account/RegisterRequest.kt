/*
 * Registers a new user with name, email, password, the current language and an accepted-terms
 * flag, plus an optional join code. When the request does not ask for verification, the reply is
 * handled like a login: the session is stored, the user id is passed on and the scheduler is
 * stopped.
 */
package app.account

import android.content.Intent
import de.ApiResponse
import app.logging.LoggerRegistry as LoggerHolder
import app.model.Session
import app.request.ConditionalRequest
import app.sync.SyncRequest
import app.sync.UrlBuilder
import com.zallano.util.AndroidUtils as LanguageUtils
import app.util2.ToolbarUtils
import com.zallano.model.SensitiveValue

class RegisterRequest(request: SyncRequest) : ConditionalRequest(request, "/v3.9/users/register", false) {

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        appendEncoded("name", ticket.extras["extras.user_name"].let { if (it is SensitiveValue) it.value else it } as String)
        appendEncoded("email", ticket.extras["extras.email"].let { if (it is SensitiveValue) it.value else it } as String)
        appendEncoded("password", ticket.extras["extras.password"].let { if (it is SensitiveValue) it.value else it } as String)
        appendEncoded("lang", LanguageUtils.currentLanguage())
        // Terms acceptance is sent as true on every registration; it does not come from the
        // extras.
        append("accept_terms", true)

        val urlCode = ticket.extras["extras.url_join_code"].let { if (it is SensitiveValue) it.value else it } as String?
        appendEncodedIf("url_join_code", urlCode, urlCode != null && urlCode.isNotEmpty())
    }

    override fun onResponse(response: ApiResponse) {
        val dependencies = provider()

        // Cast to non-null Boolean, so this extra must be present. When it is true, the reply is
        // not parsed and no session is stored.
        val verify = ticket.extras["extras.should_verify"].let { if (it is SensitiveValue) it.value else it } as Boolean
        if (!verify) {
            val user = ToolbarUtils.normalizeSession(dependencies.objectMapper.readValue(response.data, Session::class.java))
            dependencies.accountStore.setSession(user)
            val userId = dependencies.accountStore.getUserId()
            if (userId != null) {
                LoggerHolder.logger?.setUserId(userId.toString())
                com.zallano.Twist.getFeatureFlags(com.zallano.Twist.getContext()).setUser(userId)
            }
            dependencies.scheduler.onStopped()
        }
    }

    override fun fillIntent(intent: Intent) = Unit
}
