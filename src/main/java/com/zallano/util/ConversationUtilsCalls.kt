/*
 * Exposes the conversation helpers as static methods of ConversationUtils, each a one-line forward
 * to a function of this package that takes the same arguments and returns its result unchanged.
 */
package com.zallano.util

import android.content.Context
import com.zallano.model.Conversation
import com.zallano.model.Session
import com.zallano.model.User

/** The helpers of ConversationUtils.kt in the class form their Kotlin and Java callers use (`ConversationUtils.x(conversation, ..)`). */
object ConversationUtils {
    /**
     * Only findOtherUserId is a top-level function here, so it needs the package prefix to avoid
     * calling itself; the other methods call Conversation extensions.
     */
    @JvmStatic fun findOtherUserId(userIds: LongArray, currentUserId: Long): Long = com.zallano.util.findOtherUserId(userIds, currentUserId)
    @JvmStatic fun isGroupConversation(conversation: Conversation): Boolean = conversation.isGroupConversation()
    @JvmStatic fun buildTitle(conversation: Conversation, users: Map<Long, User>, otherUserId: Long): CharSequence? = conversation.buildTitle(users, otherUserId)
    @JvmStatic fun createAvatarPair(conversation: Conversation, users: Map<Long, User>): ConversationAvatarPair? = conversation.createAvatarPair(users)
    /**
     * The return type is inferred from the buildPersons extension, so changing that extension also
     * changes this static method's signature for Java callers.
     */
    @JvmStatic fun buildPersons(conversation: Conversation, context: Context, session: Session, users: Map<Long, User>) = conversation.buildPersons(context, session, users)
    @JvmStatic fun findSnippetCreators(conversation: Conversation, users: Map<Long, User>): Pair<User, User>? = conversation.findSnippetCreators(users)
}
