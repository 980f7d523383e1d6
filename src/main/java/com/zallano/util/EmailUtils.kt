/*
 * Keeps a user's email list to one primary address: it reads the primary address, moves the
 * primary flag to another address and links a user id to a matching address. A missing list or
 * primary is logged rather than thrown, and a fallback is returned.
 */
@file:JvmName("EmailUtilsKt")

package com.zallano.util

import com.melnolor.androist.logger.error
import com.zallano.model.Email
import com.zallano.model.Session

fun getPrimaryEmail(session: Session): String {
    return session.emails.findPrimaryEmail(currentUserId = session.currentUserId)
}

fun MutableList<Email>.setPrimaryEmail(targetEmail: Email) {
    val oldPrimaryEmail = firstOrNull { it.primary }
    // remove matches by equality, so the target is dropped only if an equal element is present.
    // Both changed entries are then appended at the end. Example: [a(primary), b] with target b
    // gives [b(primary), a].
    remove(targetEmail)
    if (oldPrimaryEmail != null) {
        remove(oldPrimaryEmail)
    }
    add(targetEmail.copy(primary = true))
    // When the target already was the primary, it is not added back a second time as a non-primary
    // copy.
    if (oldPrimaryEmail != null && oldPrimaryEmail.address != targetEmail.address) {
        add(oldPrimaryEmail.copy(primary = false))
    }
}

fun List<Email>.findPrimaryEmail(currentUserId: Long): String {
    if (isEmpty()) {
        // An empty list logs the error and returns an empty address instead of throwing.
        error("EmailUtils", null, Throwable("user #$currentUserId has no emails"))
        return ""
    }

    val primaryEmail = find { it.primary }
    return if (primaryEmail != null) {
        primaryEmail
    } else {
        error("EmailUtils", null, Throwable("primary email not found for user #$currentUserId"))
        // With no primary flag set, the first address is used after logging.
        first()
    }.address
}

fun List<Email>?.containsEmail(email: String?): Boolean {
    return this?.any { it.address == email } ?: false
}

fun List<Email>.updateEmailUserIds(email: String?, userId: Long): List<Email> {
    return map {
        when {
            // The user id is added to the matching address and removed from every other address
            // that held it.
            email == it.address -> it.copy(connected = it.connected.plus(userId))
            it.connected.contains(userId) -> it.copy(connected = it.connected.minus(userId))
            else -> it
        }
    }
}

/**
 * Java-style entry point for callers that name the class: `EmailUtils.getPrimaryEmail(session)`.
 */
object EmailUtils {
    @JvmStatic fun getPrimaryEmail(session: Session): String = com.zallano.util.getPrimaryEmail(session)
    @JvmStatic fun containsEmail(emails: List<Email>?, email: String?): Boolean = emails.containsEmail(email)
    @JvmStatic fun updateEmailUserIds(emails: List<Email>, email: String?, userId: Long): List<Email> = emails.updateEmailUserIds(email, userId)
    @JvmStatic fun setPrimaryEmail(emails: MutableList<Email>, targetEmail: Email) = emails.setPrimaryEmail(targetEmail)
    @JvmStatic fun findPrimaryEmail(emails: List<Email>, currentUserId: Long): String = emails.findPrimaryEmail(currentUserId)
}
