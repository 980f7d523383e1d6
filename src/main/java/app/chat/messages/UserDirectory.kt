/*
 * Turns a map from reaction key to user ids into a ReactionsState: ids are resolved through users
 * into recipients, each key records whether currentUserId is among its ids, and keys are ordered
 * by recipient count. displayNames is built once from workspaces at construction, and users must
 * be assigned before buildSummary runs.
 */
package app.chat.messages

import app.util2.TextHelper
import app.extensions.recipient
import app.model.Recipient
import app.model.User2
import app.reactions.drawable.ReactionsState
import com.melnolor.androist.reactionpicker.model.Reaction

public class UserDirectory(
    public val currentUserId: Long,
    public val workspaces: Array<Reaction>?
) {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException; ids with no
     * entry here are dropped from the summary.
     */
    public lateinit var users: Map<Long, User2>

    /**
     * Workspace names mapped to their display text.
     */
    public val displayNames: Map<String, CharSequence> = workspaces?.associate {
        val name = it.emoji
        name to TextHelper.replaceEmojiSpans(name)
    }.orEmpty()

    public fun buildSummary(
        reactions: Map<String, LongArray>?,
        includeFallbackName: Boolean = true
    ): ReactionsState? {
        if (reactions != null) {
            val isCurrentUser = HashMap<String, Boolean>()
            val reactions = reactions.mapValuesTo(HashMap<String, Array<Recipient>>()) { (reaction, userIds) ->
                isCurrentUser[reaction] = userIds.contains(currentUserId)
                val usersByIds: Map<Long, User2> = users
                userIds.asList()
                    .mapNotNull(usersByIds::get)
                    .map(User2::recipient)
                    .toTypedArray()
            }
            // All four conditions must hold: workspace emoji a, b, c with keys a, b give size 2,
            // below 18, and leave c unused, so overflow is true.
            val overflow = includeFallbackName
                    && workspaces != null
                    && reactions.size < 18
                    && workspaces.map(Reaction::emoji)
                .minus(reactions.keys)
                .isNotEmpty()
            // toMap keeps the sorted order, so the key with the most recipients comes first.
            return ReactionsState(
                reactions.toList()
                    .sortedByDescending { it.second.size }
                    .toMap(),
                displayNames,
                isCurrentUser,
                overflow
            )
        } else {
            return null
        }
    }
}
