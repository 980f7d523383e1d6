package paging

import app.ui.adapters.FeedAdapter

/**
 * The order of the inbox list (InboxAdapterItemComparator's, over the feed adapter's items): threads (types 1 and 2)
 * newest first, any other row by its item type.
 */
class CommentComparator : Comparator<FeedAdapter.AdapterItem> {

    override fun compare(first: FeedAdapter.AdapterItem, second: FeedAdapter.AdapterItem): Int {
        val isFirstPost = first.type == 1 || first.type == 2
        val isSecondPost = second.type == 1 || second.type == 2
        return when {
            isFirstPost && isSecondPost -> requireNotNull(second.date).compareTo(requireNotNull(first.date))
            else -> first.type - second.type
        }
    }
}
