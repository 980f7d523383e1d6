package comparators

import com.zallano.db.loader.cache.CacheItem
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Group
import com.zallano.model.User
import com.zallano.ui.adapters.AddUserAdapter
import com.zallano.ui.adapters.JoinChannelsAdapter

/**
 * The orders that the loaders and the sync processor sort by, under the names their users give
 * them.
 */
object AdapterItemComparator {
    /**
     * Cache pages by id, then sequence id: the post marker (-1) first, then pages and the gaps
     * placed at their target ids, or the search hits by their index.
     */
    @JvmField
    val INSTANCE: Comparator<CacheItem<*>> = compareBy<CacheItem<*>> { it.id }.thenBy { it.seqId }

    /** Downloads by their ticket's priority, lower first, as the request queue orders tickets. */
    @JvmField
    val DOWNLOAD_TASK_ORDER: Comparator<DownloadTask> = compareBy { it.ticket.priority }

    /** Groups by name, ignoring case (the team screen's group list). */
    @JvmField
    val groupComparator: Comparator<Group> = Comparator { first, second -> first.name.compareTo(second.name, true) }

    /** Users by name, ignoring case (the team screen's member list), as the app's OrderedComparator.BY_NAME. */
    /** Channel and recipient names in a list text, alphabetically (case ignored). */
    @JvmField
    val CHANNEL_NAME_ORDER: Comparator<CharSequence> = Comparator { first, second -> first.toString().compareTo(second.toString(), true) }
    @JvmField
    val RECIPIENT_NAME_ORDER: Comparator<CharSequence> = CHANNEL_NAME_ORDER
    @JvmField
    val userComparator: Comparator<User> = Comparator { first, second -> first.name.compareTo(second.name, true) }

    /** The member lists' users (UserListLoader), by name as [userComparator]. */
    @JvmField
    val USERS: Comparator<User> = userComparator

    /** The add-user search results by name, ignoring case. */
    @JvmField
    val ADD_USER_ITEMS: Comparator<AddUserAdapter.AdapterItem> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() }

    /** Join-channel rows: the joined channels (type 2) before the others (type 1), each by name ignoring case. */
    @JvmField
    val JOIN_CHANNELS_ORDER: Comparator<JoinChannelsAdapter.AdapterItem> =
        compareByDescending<JoinChannelsAdapter.AdapterItem> { it.type }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() }
}
