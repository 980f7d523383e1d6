/*
 * Turns a map from emoji group to reacting user ids into ReactionData for display. It marks the
 * groups that include the current user and resolves ids to recipients through users, which must be
 * assigned first. It then orders the groups by reactor count and decides whether to offer the
 * add-reaction icon.
 */
package com.zallano.viewmodel.factory

import com.melnolor.androist.reactionpicker.model.Reaction
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.EmojiUtils
import com.zallano.util.ReactionUtils
import com.zallano.util.userToRecipient

class ReactionDataFactory(
    private val currentUserId: Long,
    private val reactions: Array<@JvmSuppressWildcards Reaction>?
) {
    /**
     * Display text is built once for each known reaction, keyed by emoji; a duplicate emoji keeps
     * the last one. The map is empty when reactions is null.
     */
    private val reactionTexts: Map<String, CharSequence> = reactions?.associateBy(
        keySelector = { reaction -> reaction.emoji },
        valueTransform = { reaction -> EmojiUtils.replaceEmojiSpans(reaction.emoji) }
    ).orEmpty()
    lateinit var users: Map<Long, User>

    fun createReactionData(
        input: Map<String, LongArray>?,
        showCreateIcon: Boolean
    ): ReactionData? {
        // Without input there is nothing to show, so no ReactionData is returned.
        if (input == null) return null

        val userReacted = HashMap<String, Boolean>()
        val userReactionsAvatars = HashMap<String, Array<Recipient>>()

        // The mapValues result is discarded; only the two maps filled inside it are used.
        input.mapValues { (groupId, reactions): Map.Entry<String, LongArray> ->
            // Current user has made this reaction.
            userReacted[groupId] = reactions.contains(currentUserId)
            // Resolve user ids to recipients, skipping unknown users.
            userReactionsAvatars[groupId] = reactions.asList().mapNotNull { users[it]?.let { user -> userToRecipient(user) } }
                .toTypedArray()
        }

        // This counts distinct groups, not individual reactors.
        val totalReactions = input.size
        // The icon is offered only when showCreateIcon is set, some known emoji is not yet used,
        // and isAtLeastEighteen is false for the group count. Example: three groups with one
        // unused emoji gives the icon if isAtLeastEighteen(3) is false.
        return ReactionData(
            // Sort groups by user count, descending.
            userReactionsAvatars.toList().sortedByDescending { (_, groups)
                -> groups.count()}.toMap(),
            reactionTexts,
            userReacted,
            showCreateIcon && reactions?.any { it.emoji !in input.keys } == true &&
                    !ReactionUtils.isAtLeastEighteen(totalReactions)
        )
    }
}
