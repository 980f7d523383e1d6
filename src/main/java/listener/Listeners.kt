package listener

import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.OnItemLongClickListener

/** The post screen's names for the comment adapter's row listeners (position, view type, item id). */
object Listeners {
    typealias ClickListenerAdapter = OnItemClickListener
    typealias LongClickListenerAdapter = OnItemLongClickListener
}
