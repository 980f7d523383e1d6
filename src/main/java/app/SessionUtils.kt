package app

import app.model.Session

object SessionUtils {
    /** The session's primary address (the first one when none is marked primary), "" when it has none. */
    @JvmStatic
    fun getUserPrimaryEmail(session: Session): String =
        (session.emails.firstOrNull { it.primary } ?: session.emails.firstOrNull())?.address ?: ""
}
