package participants

import com.zallano.model.User

/**
 * Orders users in userIds before the others, and each part by name ignoring case.
 */
class ConversationParticipantComparator(private val userIds: List<Long>) : Comparator<User> {
    override fun compare(first: User, second: User): Int {
        val firstListed = first.modelId in userIds
        return when {
            firstListed == (second.modelId in userIds) -> first.name.compareTo(second.name, ignoreCase = true)
            firstListed -> -1
            else -> 1
        }
    }
}
