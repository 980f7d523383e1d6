package app.conversation.detail

import androidx.recyclerview.widget.RecyclerView
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener.Direction
import app.viewmodel.common.PaginationEvent
import com.zallano.viewmodel.ConversationDetailViewModel.Loaded
import com.zallano.viewmodel.ConversationDetailViewModel.NextNewerPageEvent
import com.zallano.viewmodel.ConversationDetailViewModel.NextOlderPageEvent

class PageLoadHelper(i: Int, private val host: ConversationDetailDelegate) : PaginationScrollListener(i) {
    /**
     * Counts every adapter item except view types 12, 14 and 15. This walks the whole adapter on
     * each call.
     */
    override fun countItems(view: RecyclerView): Int {
        val adapter = view.adapter!!

        var realCount = 0

        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItemViewType(i)

            // In this case, these items are not considered when pagination occurs
            if (item != 12 && item != 14 && item != 15) {
                realCount++
            }
        }

        return realCount
    }

    /**
     * UP (the first rows) asks for newer pages and DOWN (the last rows) for older ones. Returns true only when a request was
     * sent. A non-Loaded state counts as not loading, so a request is sent.
     */
    override fun onLoadMore(which: Direction): Boolean {
        return when (which) {
            Direction.UP -> {
                val contained = (host.getViewModel().stateData.value as? Loaded)?.newerPageState is PaginationEvent.Loading

                return (!contained).also { if (it) host.getViewModel().sendEvent(NextNewerPageEvent) }
            }
            Direction.DOWN -> {
                val contained = (host.getViewModel().stateData.value as? Loaded)?.olderPageState is PaginationEvent.Loading

                return (!contained).also { if (it) host.getViewModel().sendEvent(NextOlderPageEvent) }
            }
        }
    }
}
