package recipients

import app.model.User2
import app.model.UserGroup

/**
 * Counts the people a draft goes to: the listed users plus the members of the listed groups, each
 * once, leaving out the sender and users that were removed or are unknown.
 */
object RecipientUtils {
    @JvmStatic
    fun countRecipients(
        userIds: LongArray?,
        groupIds: LongArray?,
        senderId: Long,
        users: Map<Long, User2>,
        groups: Map<Long, UserGroup>?
    ): Int {
        val ids = LinkedHashSet<Long>()
        userIds?.let { ids += it.toList() }
        groupIds?.forEach { groupId -> groups?.get(groupId)?.userIds?.let { ids += it.toList() } }
        return ids.count { id -> id != senderId && users[id]?.removed == false }
    }
}
