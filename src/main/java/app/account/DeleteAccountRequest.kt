/*
 * Asks the server to delete the account, sending the password from the extras and the current
 * session token, and ignores the reply.
 */
package app.account

import android.content.Intent
import de.ApiResponse
import app.request.ConditionalRequest
import app.sync.SyncRequest
import app.sync.UrlBuilder
import com.zallano.model.SensitiveValue

class DeleteAccountRequest(request: SyncRequest) : ConditionalRequest(request, "/v3.9/users/delete", false) {

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        appendEncoded("password", ticket.extras["extras.password"].let { if (it is SensitiveValue) it.value else it } as String)
        // With no stored session the token argument is null.
        appendEncoded("token", provider().accountStore.getSession()?.token)
    }

    override fun onResponse(response: ApiResponse) = Unit

    override fun fillIntent(intent: Intent) = Unit
}
