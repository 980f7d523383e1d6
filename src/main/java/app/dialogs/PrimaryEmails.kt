package app.dialogs

import app.model.Email
import com.zallano.util.findPrimaryEmail as findPrimaryAddress

/** The user's primary address among the app's emails (the com.zallano rule: the primary one, else the first). */
internal fun findPrimaryEmail(emails: List<Email>, userId: Long): String =
    emails.map { com.zallano.model.Email(it.address, it.primary, it.connectedIds) }.findPrimaryAddress(userId)
