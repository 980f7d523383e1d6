package accounts

import app.model.Session
import com.melnolor.androist.logger.error

/**
 * The session user's primary address, as com.zallano.util.EmailUtils finds it on the com
 * session: the address flagged primary, else the first one (logged); "" when there is none.
 */
fun Session.getUserPrimaryEmail(): String {
    if (emails.isEmpty()) {
        error("SessionEmails", null, Throwable("user #$id has no emails"))
        return ""
    }
    return (emails.find { it.primary } ?: emails.first().also {
        error("SessionEmails", null, Throwable("primary email not found for user #$id"))
    }).address
}
