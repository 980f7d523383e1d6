/*
 * Holds the reaction set and keeps recently used reactions in SharedPreferences under
 * recent_reactions. A single instance lives in the companion, and getInstance throws until
 * instance has been assigned.
 */
package com.melnolor.androist.reactionpicker.manager

import android.content.SharedPreferences
import androidx.core.content.edit
import com.melnolor.androist.reactionpicker.model.Reaction
import com.melnolor.androist.reactionpicker.model.RecentReaction

class ReactionPickerManager(reactions: Array<Reaction>, private val prefs: SharedPreferences) {

    val reactions = reactions

    companion object {

        @JvmField
        var instance: ReactionPickerManager? = null

        @JvmStatic
        fun getInstance(): ReactionPickerManager {
            return instance ?: throw Exception("ReactionManager not initialized.")
        }
    }

    /**
     * Sorts newest first and keeps at most five emoji; with fewer than five stored entries, all of
     * them are returned.
     */
    fun getQuickReactions(): List<String> = getRecentReactions().sortedByDescending {
        it.timestamp
    }.take(5).map {
        it.reactionEmoji
    }

    /** getQuickReactions under the name the post screen calls. */
    fun quickReactions(): List<String> = getQuickReactions()

    fun getRecentReactions(): List<RecentReaction> = buildList {
        // Stored text is comma-separated entries of emoji, a space, then a timestamp, so "x 5,y 9"
        // gives x at 5 and y at 9. An absent value falls back to an empty string and yields an
        // empty list, and an entry without a space throws on split[1].
        requireNotNull(prefs.getString("recent_reactions", "")).apply {
            if (isNotEmpty()) {
                split(",").forEach {
                    val split = it.split(" ")
                    add(RecentReaction(split[0], split[1].toLong()))
                }
            }
        }
    }

    fun saveRecentReactions(recentReactions: List<RecentReaction>) {
        prefs.edit {
            putString("recent_reactions", recentReactions.joinToString(","))
        }
    }

}
