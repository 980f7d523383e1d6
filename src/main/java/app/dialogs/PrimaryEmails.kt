package app.dialogs

import app.model.Email
import com.zallano.util.findPrimaryEmail as findPrimaryAddress

/** The user's primary address among the app's emails (the com.zallano rule: the primary one, else the first). */
internal fun findPrimaryEmail(emails: List<Email>, userId: Long): String =
    emails.map { com.zallano.model.Email(it.address, it.primary, it.connectedIds) }.findPrimaryAddress(userId)

/**
 * Makes target the only primary address of the list (the com.zallano setPrimaryEmail rule): the target and the old
 * primary move to the end, target first.
 */
fun selectPrimaryEmail(emails: MutableList<Email>, target: Email) {
    val oldPrimary = emails.firstOrNull { it.primary }
    emails.remove(target)
    if (oldPrimary != null) emails.remove(oldPrimary)
    emails.add(target.copy(target.address, true, target.connectedIds))
    if (oldPrimary != null && oldPrimary.address != target.address) emails.add(oldPrimary.copy(oldPrimary.address, false, oldPrimary.connectedIds))
}
