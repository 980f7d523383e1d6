package com.zallano.util

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

/**
 * Lifts the given [AppBarLayout] if a RecyclerView it is listening on has content above.
 */
class LiftOnScrollListener(
        private val appBarLayout: AppBarLayout
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // True once the list is scrolled away from its very top; false at offset zero.
        appBarLayout.setLifted(recyclerView.computeVerticalScrollOffset() > 0)
    }
}
