package com.zallano.ui.fragments

import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.fragments.delegates.PostsListDelegate
import io.melnolor.recyclerviewext.dividers.Dividers

// The divider rules of PostsListDelegate's list (PostsAdapter rows: 0 channel title, 1-3 posts, 4 progress, 5 retry).

private fun PostsAdapter.typeAt(position: Int): Int = if (position in 0 until itemCount) getItemViewType(position) else -1

/** A plain divider between two posts. */
class DividerItemCallback(private val adapter: PostsAdapter) : Dividers {
    override fun hasDivider(position: Int): Boolean =
        adapter.typeAt(position) in 1..3 && adapter.typeAt(position + 1) in 1..3
}

/** A deep divider closing a channel's posts, below the last row before the next channel title. */
class DeepDividerCallback(private val delegate: PostsListDelegate<*>, private val adapter: PostsAdapter) : Dividers {
    override fun hasDivider(position: Int): Boolean =
        adapter.typeAt(position) in 1..3 && adapter.typeAt(position + 1) == 0
}
