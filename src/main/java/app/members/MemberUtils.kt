package app.members

import app.model.Email
import app.model.Session

/** The account screen's e-mail helpers over the app models (as com.zallano.util's EmailUtils does over the com ones). */
object MemberUtils {

    /** Whether the address is one of the emails; a null list holds none. */
    @JvmStatic
    fun containsEmail(emails: List<Email>?, address: String?): Boolean = emails?.any { it.address == address } ?: false

    /** The session's primary address (else its first, else ""), the e-mail an avatar without a picture falls back to. */
    @JvmStatic
    fun avatarSource(session: Session): String {
        val emails = session.emails
        if (emails.isEmpty()) return ""
        return (emails.find { it.primary } ?: emails.first()).address
    }
}
