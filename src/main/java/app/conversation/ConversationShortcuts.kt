/*
 * Gives Java callers static entry points to four conversation helpers from app.util.extensions.
 * Three of them take a user map with nullable values and pass it on, cast to non-null values,
 * without checking its entries.
 */
package app.conversation

import android.content.Context
import app.model.Conversation
import app.model.Session
import app.model.User2
import app.util.extensions.getAvatarsForMessage
import app.util.extensions.getConversationTitle
import app.util.extensions.getSnippetUserPair
import app.util.extensions.isGroupWithoutSnippet

/** What a conversation's shortcut shows: its label, its people and, for a group, the two members of its icon. */
@Suppress("UNCHECKED_CAST")
object ConversationShortcuts {
    @JvmStatic
    fun getLabel(conversation: Conversation, users: Map<Long, User2?>, currentUserId: Long): CharSequence? =
        getConversationTitle(conversation, users as Map<Long, User2>, currentUserId)

    /**
     * Returns whatever getAvatarsForMessage returns. The context and session are handed to it
     * unchanged.
     */
    @JvmStatic
    fun getPersons(conversation: Conversation, context: Context, session: Session, users: Map<Long, User2?>) =
        getAvatarsForMessage(conversation, context, session, users as Map<Long, User2>)

    /**
     * Needs no user map, so no cast happens here.
     */
    @JvmStatic
    fun isGroup(conversation: Conversation): Boolean = isGroupWithoutSnippet(conversation)

    @JvmStatic
    fun getAvatarUsers(conversation: Conversation, users: Map<Long, User2?>): Pair<User2, User2>? =
        getSnippetUserPair(conversation, users as Map<Long, User2>)
}
