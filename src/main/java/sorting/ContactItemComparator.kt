package sorting

import com.zallano.ui.adapters.ContactAdapter

/**
 * The contact search list's order when it shows every contact (filter mode, no query): contact rows by title, case
 * ignored, then the rows without a contact (the choose-contacts button).
 */
object ContactItemComparator : Comparator<ContactAdapter.AdapterItem> {
    private val order = compareBy<ContactAdapter.AdapterItem> { it.contact == null }
        .thenBy(String.CASE_INSENSITIVE_ORDER) { it.title.toString() }

    override fun compare(first: ContactAdapter.AdapterItem, second: ContactAdapter.AdapterItem): Int =
        order.compare(first, second)
}
