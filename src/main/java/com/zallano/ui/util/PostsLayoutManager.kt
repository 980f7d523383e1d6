/*
 * Sticky-header linear layout manager for PostsAdapter that notifies registered listeners each
 * time a layout pass completes.
 */
package com.zallano.ui.util

import com.zallano.ui.adapters.PostsAdapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import io.melnolor.recyclerviewext.sticky_headers.StickyHeadersLinearLayoutManager

class PostsLayoutManager(context: Context?) : StickyHeadersLinearLayoutManager<PostsAdapter>(context) {

    interface LayoutListener {
        fun onPostsLayout(manager: PostsLayoutManager)
    }

    val listeners = arrayListOf<LayoutListener>()

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Runs after the base class finishes, in insertion order; the list must not change while
        // this loop runs.
        for (listener in listeners) listener.onPostsLayout(this)
    }
}
