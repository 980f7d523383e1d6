/*
 * Drives paging for a RecyclerView list. On each scroll it compares the current item count with
 * the count recorded at the last load. It asks the subclass for the next page once the last
 * visible item is within pageLimit of the end. The loading flag blocks repeat requests until the
 * item count grows.
 */
package com.zallano.ui.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener(
    private val linearLayoutManager: LinearLayoutManager,
    private val pageLimit: Int
) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private var currentPage = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = getTotalItemCount(recyclerView)

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }

        val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

        // Example: 40 items, last visible position 37, pageLimit 3 gives 40 - 37 = 3 <= 3, so page
        // 2 is requested and loading stays true until more than 40 items exist.
        if (!loading && (totalItemCount - lastVisibleItem) <= pageLimit) {
            // End has been reached, load the next page
            onLoadMore(++currentPage)
            loading = true
        }
    }

    // Number of items known to the recycler's layout manager, 0 when it has none.
    open fun getTotalItemCount(view: RecyclerView): Int = view.layoutManager?.itemCount ?: 0

    abstract fun onLoadMore(page: Int)
}
