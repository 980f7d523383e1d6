package app.util.extensions

import app.model.Conversation
import app.model.User2
import app.util2.ConversationAvatarPair

/** The conversation helpers of this package (AppUtils.kt) under the names the Java list loaders call them by. */
object ConversationUtils {
    @JvmStatic fun isGroup(conversation: Conversation): Boolean = isGroupWithoutSnippet(conversation)

    @JvmStatic fun otherUserId(userIds: LongArray, userId: Long): Long = findFirstIdNotEqualTo(userIds, userId)

    @JvmStatic fun groupAvatar(conversation: Conversation, users: Map<Long, User2>): ConversationAvatarPair? =
        getAvatarPair(conversation, users)

    @JvmStatic fun title(conversation: Conversation, users: Map<Long, User2>, currentUserId: Long): CharSequence? =
        getConversationTitle(conversation, users, currentUserId)
}
