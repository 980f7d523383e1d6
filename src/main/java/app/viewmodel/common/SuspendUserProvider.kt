/*
 * Ensures every user id referenced by comments, conversations, drafts, messages and posts maps to
 * a User2. The prepare overloads pass ids to process. process skips ids already in userMap, asks
 * the suspending resolver about positive ids, and otherwise stores a guest user in placeholders.
 * Callers run prepare first, then read the combined map from mergeUsers.
 */
package app.viewmodel.common

import app.model.Comment
import app.model.Conversation
import com.zallano.model.Draft
import app.model.Message2
import app.model.Post
import app.model.User2
import users.UserFactory

class SuspendUserProvider(
    val userMap: Map<Long, User2>,
    val resolver: suspend (Long) -> User2?
) {

    val placeholders = mutableMapOf<Long, User2>()

    val resolved = mutableMapOf<Long, User2>()

    /** mergeUsers under the name the inbox post loader reads it by. */
    fun getUsers(): Map<Long, User2> = mergeUsers()

    fun mergeUsers(): Map<Long, User2> {
        // Map plus keeps the right-hand value on duplicate keys, so resolved overrides
        // placeholders and placeholders override userMap.
        return userMap + placeholders + resolved
    }

    suspend fun prepare(comment: Comment) {
        process(comment.creator)
        process(comment.recipients)
        process(comment.reactions?.values)
    }

    suspend fun prepare(conversation: Conversation) {
        conversation.lastMessage?.also { prepare(it as Message2) }
        process(conversation.creator)
        process(conversation.userIds)
        process(conversation.snippetCreators)
    }

    suspend fun prepare(draft: Draft) {
        process(draft.userId)
        process(draft.users)
        process(draft.mentions)
    }

    suspend fun prepare(message: Message2) {
        process(message.creator)
        process(message.reactions?.values)
    }

    /** prepare(post) under the name the inbox post loader calls. */
    suspend fun fetchPostUsers(post: Post) = prepare(post)

    suspend fun prepare(post: Post) {
        post.lastComment?.also { prepare(it as Comment) }
        process(post.creator)
        process(post.recipients)
        process(post.participants)
        process(post.reactions?.values)
    }

    suspend fun process(id: Long) {
        // Zero and negative ids never reach the resolver; for example, id -3 goes straight to a
        // guest user.
        if (userMap[id] != null) return
        if (id > 0) {
            val user = resolver(id)
            if (user != null) {
                // An id that got a guest user earlier may also land here; mergeUsers then returns
                // the resolved user.
                resolved[id] = user
                return
            }
        }
        // Unknown or unresolvable ids get a stand-in user
        if (!placeholders.containsKey(id)) {
            // The containsKey check keeps the first guest user created for a repeated id.
            placeholders[id] = UserFactory.guestUser(id)
        }
    }

    suspend fun process(ids: LongArray?) {
        ids ?: return
        for (id in ids) {
            process(id)
        }
    }

    suspend fun process(ids: List<Long>?) {
        ids ?: return
        for (id in ids) {
            process(id)
        }
    }

    /**
     * Each array is handed to the LongArray overload, so a null array inside the collection is
     * skipped.
     */
    suspend fun process(value: Iterable<LongArray>?) {
        value ?: return
        for (item in value) {
            process(item)
        }
    }

}
