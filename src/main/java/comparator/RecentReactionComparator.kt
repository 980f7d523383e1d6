package comparator

import com.melnolor.androist.reactionpicker.model.RecentReaction

/**
 * Orders recently used reactions newest first; equal times keep their stored order.
 */
class RecentReactionComparator : Comparator<RecentReaction> {
    override fun compare(a: RecentReaction, b: RecentReaction): Int = b.timestamp.compareTo(a.timestamp)
}
