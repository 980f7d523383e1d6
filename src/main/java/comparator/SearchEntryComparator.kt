package comparator

import com.melnolor.androist.reactionpicker.model.Reaction

/**
 * Orders the reaction picker's search entries (a name or tag, and its reaction) by that word,
 * ignoring case.
 */
class SearchEntryComparator : Comparator<Pair<String, Reaction>> {
    override fun compare(a: Pair<String, Reaction>, b: Pair<String, Reaction>): Int =
        a.first.compareTo(b.first, ignoreCase = true)
}
