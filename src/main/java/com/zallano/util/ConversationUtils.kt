/*
 * Derives what a conversation shows: the other participant, whether it counts as a group, a title,
 * an avatar pair and notification persons. The group test steers the rest: findSnippetCreators
 * returns null for non-groups, so createAvatarPair then returns null and buildPersons takes its
 * single-user path. Every user lookup goes through the caller's users map, keyed by user id.
 */
@file:JvmName("ConversationUtilsKt")

package com.zallano.util

import android.content.Context
import androidx.core.app.Person
import com.zallano.model.Conversation
import com.zallano.model.Session
import com.zallano.model.User
import com.zallano.ui.widgets.avatar.core.AvatarFactory

// The only user of the conversation, or the first one that isn't currentUserId (-1 if there is none).
fun findOtherUserId(userIds: LongArray, currentUserId: Long): Long {
    return if (userIds.size == 1) {
        userIds.last()
    } else {
        userIds.firstOrNull { it != currentUserId } ?: -1L
    }
}

/**
 * A private conversation is never a group, and neither is a non-private one with exactly one user
 * id.
 */
fun Conversation.isGroupConversation(): Boolean {
    return !isPrivate && userIds.size != 1
}

fun Conversation.buildTitle(users: Map<Long, User>, otherUserId: Long): CharSequence? {
    // A non-empty title wins, a one-user conversation uses that user's first name, and otherwise
    // names are built from all user ids with otherUserId passed along. A null result returns null
    // before emoji replacement.
    val title = when {
        !this.title.isNullOrEmpty() -> this.title
        userIds.size == 1 -> StringUtils.getFirstUserName(userIds, users)
        else -> StringUtils.buildNames(userIds, longArrayOf(), users, emptyMap(), otherUserId)
    } ?: return null

    return EmojiUtils.replaceEmojiSpans(title)
}

fun Conversation.createAvatarPair(users: Map<Long, User>): ConversationAvatarPair? {
    val (user1, user2) = findSnippetCreators(users) ?: return null

    return ConversationAvatarPair(
        AvatarFactory.fromUser(user1),
        AvatarFactory.fromUser(user2)
    )
}

fun Conversation.buildPersons(
    context: Context,
    session: Session,
    users: Map<Long, User>
): List<Person> {
    if (!isGroupConversation()) {
        val userId = findOtherUserId(userIds, session.currentUserId)
        // requireNotNull throws IllegalArgumentException when the other user is absent from users,
        // including when findOtherUserId returned -1.
        val user = requireNotNull(users[userId])
        return listOf(user.toPerson(context))
    } else {
        val (user1, user2) = requireNotNull(findSnippetCreators(users))
        return listOf(user1, user2).map { it.toPerson(context) }
    }
}

// The two users that represent a group conversation, or null for any other conversation.
fun Conversation.findSnippetCreators(users: Map<Long, User>): Pair<User, User>? {
    if (!isGroupConversation()) {
        return null
    }

    val snippetCreators = snippetCreators
    return when {
        // getValue throws NoSuchElementException for an id absent from users. With no snippet
        // creators, the first and last user ids are used.
        snippetCreators.isEmpty() -> {
            val user1 = users.getValue(userIds.first())
            val user2 = users.getValue(userIds.last())
            Pair(user1, user2)
        }
        snippetCreators.size == 1 -> {
            val user1Id = snippetCreators.last()
            // Example: userIds [3, 7, 9] and snippetCreators [7] give user2Id 3 and the pair (user
            // 3, user 7). first throws if every user id equals the creator.
            val user2Id = userIds.first { it != user1Id }

            val user1 = users.getValue(user2Id)
            val user2 = users.getValue(user1Id)
            Pair(user1, user2)
        }
        else -> {
            // Only the first two creators count, in reverse order: [4, 8, 5] gives (user 8, user
            // 4).
            val user1Id = snippetCreators[1]
            val user2Id = snippetCreators[0]

            val user1 = users.getValue(user1Id)
            val user2 = users.getValue(user2Id)
            Pair(user1, user2)
        }
    }
}
