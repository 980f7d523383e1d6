/*
 * Gathers the users referenced by comments, conversations, drafts, messages and posts into one
 * lookup. Each prepare call passes the item's creator and id arrays to processUser, which skips
 * ids already in userMap, asks the suspending resolver about positive ids and otherwise records a
 * placeholder. Results build up in two internal maps across calls, and allUsers merges them with
 * userMap.
 */
package com.zallano.viewmodel.common

import com.zallano.common.users.UnknownUser
import com.zallano.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.Draft
import com.zallano.model.Message
import com.zallano.model.Post
import com.zallano.model.User

class SuspendUserProvider(
    private val userMap: Map<Long, User>,
    private val resolver: suspend (Long) -> User? = { null }
) {

    private val unknownUsers = mutableMapOf<Long, User>()
    private val resolvedUsers = mutableMapOf<Long, User>()

    val allUsers: Map<Long, User>
        get() {
            // On key clashes the right-hand map wins: an id that first failed to resolve and later
            // succeeded shows the resolved user.
            return userMap + unknownUsers + resolvedUsers
        }

    suspend fun prepareComment(comment: Comment) {
        processUser(comment.creator)
        processIdArray(comment.recipients)
        processIdLists(comment.reactions?.values)
    }

    suspend fun prepareConversation(conversation: Conversation) {
        // The last message's users are processed before the conversation's own ids.
        conversation.lastMessage?.let { prepareMessage(it as Message) }
        processUser(conversation.creator)
        processIdArray(conversation.userIds)
        processIdArray(conversation.snippetCreators)
    }

    suspend fun prepareDraft(draft: Draft) {
        processUser(draft.userId)
        processIds(draft.users)
        processIds(draft.mentions)
    }

    suspend fun prepareMessage(message: Message) {
        processUser(message.creator)
        processIdLists(message.reactions?.values)
    }

    suspend fun preparePost(post: Post) {
        post.lastComment?.let { prepareComment(it as Comment) }
        processUser(post.creator)
        processIdArray(post.recipients)
        processIdArray(post.participants)
        processIdLists(post.reactions?.values)
    }

    // Users missing from the map are resolved if the id is positive, otherwise
    // (or if resolving fails) a placeholder user is recorded once.
    private suspend fun processUser(userId: Long) {
        if (userMap[userId] != null) return
        // Only positive ids reach the resolver, so an id such as -5 goes straight to a
        // placeholder. resolvedUsers is not checked, so a repeated id calls the resolver again.
        val resolvedUser = if (userId > 0)
            resolver(userId) else null
        if (resolvedUser != null)
            resolvedUsers[userId] = resolvedUser
        else if (!unknownUsers.containsKey(userId))
            unknownUsers[userId] = UnknownUser.create(userId)
    }

    private suspend fun processIdLists(lists: Iterable<LongArray>?) {
        lists?.forEach { processIdArray(it) }
    }

    private suspend fun processIds(ids: List<Long>?) {
        ids?.forEach { processUser(it) }
    }

    private suspend fun processIdArray(ids: LongArray?) {
        ids?.forEach { processUser(it) }
    }

}
