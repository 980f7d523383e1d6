/*
 * Asks the server whether an email address is registered and verified. The address comes from the
 * request extras, unwrapped from a SensitiveValue when wrapped, and is sent as an encoded
 * parameter. The two flags parsed from the reply are copied, with the address, into the result
 * intent.
 */
package app.account

import android.content.Intent
import de.ApiResponse
import app.request.ConditionalRequest
import app.sync.SyncRequest
import app.sync.UrlBuilder
import com.zallano.model.SensitiveValue

class CheckEmailRequest(request: SyncRequest) : ConditionalRequest(request, "/v3.9/users/check_email", false) {
    private val email: String =
        request.extras["extras.email"].let { if (it is SensitiveValue) it.value else it } as String

    var emailExists: Boolean = false
    var verified: Boolean = false

    override val isReady: Boolean = false

    override fun createBuilder() = UrlBuilder(null).apply {
        appendEncoded("email", email)
    }

    override fun onResponse(response: ApiResponse) {
        val node = provider().objectMapper.readTree(response.data)
        // A missing JSON field gives a missing node whose asBoolean() is false, so an absent key
        // reads as false rather than throwing.
        emailExists = node.path("exists").asBoolean()
        verified = node.path("verified").asBoolean()
    }

    override fun fillIntent(intent: Intent) {
        with(intent) {
            putExtra("extras.email_exists", emailExists)
            putExtra("extras.is_verified", verified)
            putExtra("extras.email", email)
        }
    }
}
