package app.util2

import app.model.User2
import java.util.TreeSet

/** The short name of the first of these users (there must be one), or null when that user is not in [users]. */
fun LongArray.firstName(users: Map<Long, User2>): String? = users[this[0]]?.shortName

/**
 * The short names of these users, without [currentUserId] (-1 skips nobody), sorted without regard to case and
 * joined with ", ". Users missing from [users] are left out.
 */
fun LongArray.buildNameSummary(
    participantIds: LongArray?,
    users: Map<Long, User2>,
    groups: Map<Long, *>?,
    currentUserId: Long
): String {
    val names = TreeSet(String.CASE_INSENSITIVE_ORDER)
    for (id in this) {
        if (currentUserId != -1L && id == currentUserId) continue
        users[id]?.shortName?.let { names.add(it) }
    }
    return names.joinToString(", ")
}
