package helpers

import com.zallano.db.loader.ConversationEditLoader
import com.zallano.ui.adapters.ConversationEditAdapter

/**
 * Orders the loader's current user first and everyone else by title, ignoring case.
 */
class ConversationParticipantComparator(
    private val loader: ConversationEditLoader,
) : Comparator<ConversationEditAdapter.AdapterItem> {
    override fun compare(first: ConversationEditAdapter.AdapterItem, second: ConversationEditAdapter.AdapterItem): Int = when {
        first.itemId == loader.currentUserId -> -1
        second.itemId == loader.currentUserId -> 1
        else -> first.title.toString().compareTo(second.title.toString(), ignoreCase = true)
    }
}
