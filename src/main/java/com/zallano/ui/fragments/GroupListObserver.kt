package com.zallano.ui.fragments

import androidx.lifecycle.Observer
import app.ui.adapters.GroupListAdapter
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper

/**
 * The team's group list: each emitted list replaces the adapter's rows and the flipper leaves its
 * progress state (showing the list, or the empty view when there are no groups).
 */
class GroupListObserver(
    private val adapter: GroupListAdapter,
    private val flipper: ProgressEmptyRecyclerFlipper
) : Observer<List<GroupListAdapter.GroupItem>> {
    override fun onChanged(items: List<GroupListAdapter.GroupItem>) {
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        flipper.l(false, true)
    }
}
