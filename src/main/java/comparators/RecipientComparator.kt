package comparators

import com.zallano.ui.adapters.BaseRecipientsAdapter

/**
 * Orders recipient rows by their recipient: type first, then name ignoring case. Rows without a
 * recipient go last.
 */
class RecipientComparator : Comparator<BaseRecipientsAdapter.AdapterItem> {
    override fun compare(first: BaseRecipientsAdapter.AdapterItem, second: BaseRecipientsAdapter.AdapterItem): Int =
        nullsLast<com.zallano.model.Recipient>().compare(first.recipient, second.recipient)

    companion object {
        @JvmField
        val INSTANCE = RecipientComparator()
    }
}
