/*
 * Repairs a Session's email list, logging a warning with the current user id whenever a repair is
 * made.
 */
package com.zallano.util

import com.melnolor.androist.logger.warn as warnWithDefaults
import com.zallano.model.Email
import com.zallano.model.Session

object WorkaroundSessionUtils {
    /**
     * Ensures the session has at least one email and that one of its emails is primary.
     */
    fun fixSessionEmails(session: Session): Session =
        if (session.emails.isEmpty()) {
            // With no emails, a single primary email with an empty address is put in their place.
            warnWithDefaults("SessionFix", throwable = Throwable("email list is empty! ${session.currentUserId}"))
            session.copy(
                emails = listOf(Email("", true, emptyList()))
            )
        } else if (session.emails.find { it.primary } == null) {
            warnWithDefaults("SessionFix", throwable = Throwable("primary email not found! ${session.currentUserId}"))
            // With emails but none primary, the first is replaced by a primary copy, e.g. [a, b]
            // becomes [a(primary), b].
            val mutableEmails = session.emails.toMutableList()
            mutableEmails.apply {
                val primaryEmail = removeAt(0).copy(primary = true)
                add(0, primaryEmail)
            }
            session.copy(emails = mutableEmails)
        } else session
}
