/*
 * Collapses an AppBarLayout once, the first time the list scrolls while its first item is visible,
 * then unregisters itself from the stored RecyclerView.
 */
package com.zallano.ui.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class SmoothScrollToPositionListener internal constructor(
        private val manager: LinearLayoutManager,
        threshold: Int,
        private val recyclerView: RecyclerView,
        private val appbarLayout: AppBarLayout
) : RecyclerView.OnScrollListener() {
    /**
     * Scroll-state changes are ignored, so only actual scroll movement in onScrolled can trigger
     * the collapse.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Removes itself the first time findFirstVisibleItemPosition() returns 0, so later scrolls
        // make no further setExpanded(false) calls.
        if (manager.findFirstVisibleItemPosition() == 0) {
            appbarLayout.setExpanded(false)
            // Unregisters from the RecyclerView passed to the constructor, not from the callback's
            // parameter.
            this.recyclerView.removeOnScrollListener(this)
        }
    }

}
