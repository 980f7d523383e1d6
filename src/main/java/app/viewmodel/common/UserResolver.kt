package app.viewmodel.common

import app.model.User2

/**
 * Finds a member that the loaded user map lacks, through [lookup]. Without a lookup nobody is found, and
 * SuspendUserProvider gives such ids a guest stand-in.
 */
class UserResolver(private val lookup: (suspend (Long) -> User2?)?) : suspend (Long) -> User2? {
    override suspend fun invoke(id: Long): User2? = lookup?.invoke(id)
}
