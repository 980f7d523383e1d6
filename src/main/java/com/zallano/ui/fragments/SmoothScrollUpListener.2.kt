/*
 * Waits until the list's first item is visible, then collapses the app bar and removes itself, so
 * it acts once per registration.
 */
package com.zallano.ui.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

internal class SmoothScrollUpListener(
    private val layoutManager: LinearLayoutManager,
    private val complete: Int,
    private val recyclerView: RecyclerView,
    private val appBarLayout: AppBarLayout,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Removing the listener inside the callback keeps later scrolls near the top from
        // collapsing the bar again.
        if (firstVisibleItemPosition == 0) {
            appBarLayout.setExpanded(false)
            this.recyclerView.removeOnScrollListener(this)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

}
