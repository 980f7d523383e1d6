/*
 * Scroll listener that, on each scroll callback, checks the layout manager's b1() for zero, then
 * calls c(false) on the app bar layout and detaches itself.
 */
package com.zallano.ui.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

class SmoothScrollUpListener(private val layoutManager: LinearLayoutManager,
                             position: Int,
                             private val recyclerView: RecyclerView,
                             private val appBarLayout: AppBarLayout) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    override fun onScrolled(scrollView: RecyclerView, dx: Int, dy: Int) {
        if (layoutManager.b1() == 0) {
            appBarLayout.c(false)
            // Removes itself from the constructor's RecyclerView, not the scrollView argument, so
            // callbacks stop only if this listener was registered on that same view.
            recyclerView.removeOnScrollListener(this)
        }
    }
}
