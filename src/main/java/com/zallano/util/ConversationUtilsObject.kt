package com.zallano.util

import android.content.Context
import androidx.core.app.Person
import com.zallano.model.Conversation
import com.zallano.model.Session
import com.zallano.model.User

/**
 * The conversation helpers of ConversationUtils.kt under the class name and the names that callers
 * write (`ConversationUtils.buildTitle(conversation, users, otherUserId)`), from Kotlin and from Java.
 */
object ConversationUtils {

    @JvmStatic
    fun findOtherUserId(userIds: LongArray, currentUserId: Long): Long =
        com.zallano.util.findOtherUserId(userIds, currentUserId)

    @JvmStatic
    fun otherUserId(userIds: LongArray, currentUserId: Long): Long = findOtherUserId(userIds, currentUserId)

    @JvmStatic
    fun isGroupConversation(conversation: Conversation): Boolean = conversation.isGroupConversation()

    @JvmStatic
    fun isGroup(conversation: Conversation): Boolean = conversation.isGroupConversation()

    @JvmStatic
    fun buildTitle(conversation: Conversation, users: Map<Long, User>, otherUserId: Long): CharSequence? =
        conversation.buildTitle(users, otherUserId)

    @JvmStatic
    fun title(conversation: Conversation, users: Map<Long, User>, otherUserId: Long): CharSequence? =
        conversation.buildTitle(users, otherUserId)

    @JvmStatic
    fun createAvatarPair(conversation: Conversation, users: Map<Long, User>): ConversationAvatarPair? =
        conversation.createAvatarPair(users)

    @JvmStatic
    fun avatarPair(conversation: Conversation, users: Map<Long, User>): ConversationAvatarPair? =
        conversation.createAvatarPair(users)

    @JvmStatic
    fun buildPersons(conversation: Conversation, context: Context, session: Session, users: Map<Long, User>): List<Person> =
        conversation.buildPersons(context, session, users)

    @JvmStatic
    fun findSnippetCreators(conversation: Conversation, users: Map<Long, User>): Pair<User, User>? =
        conversation.findSnippetCreators(users)
}
