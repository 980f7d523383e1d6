/*
 * Asks the server to resend the confirmation email to the address in the extras, ignores the
 * reply, and returns that address in the result intent.
 */
package app.account

import android.content.Intent
import de.ApiResponse
import app.request.ConditionalRequest
import app.sync.SyncRequest
import app.sync.UrlBuilder
import com.zallano.model.SensitiveValue

class ResendConfirmationEmailRequest(request: SyncRequest) :
    ConditionalRequest(request, "/v3.9/users/resend_confirmation_email", false) {

    private val email: String =
        request.extras["extras.email"].let { if (it is SensitiveValue) it.value else it } as String

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        appendEncoded("email", email)
    }

    override fun onResponse(response: ApiResponse) = Unit

    override fun fillIntent(intent: Intent) {
        // Hands the address back to the receiver, since the request itself yields nothing.
        intent.putExtra("extras.email", email)
    }
}
