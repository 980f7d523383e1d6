/*
 * Implements a single LiveData observer whose behavior is chosen by index. Index 0 fills a member
 * list, 1 refreshes a channel management list, 2 scrolls a list back to the top, and any other
 * value updates a channel picker sheet. The constructor casts nothing; each branch casts target,
 * extra and the emitted value to the types its screen needs. An observer built with a mismatched
 * index therefore fails with a ClassCastException on its first update.
 */
package com.zallano.ui.fragments

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.ChannelListAdapter
import app.ui.adapters.ChannelManagementAdapter
import app.ui.adapters.MemberListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.zallano.ui.activities.ChannelManagementActivity
import app.dialogs.ChannelPickerSheet
import app.viewmodel.ChannelSelection
import app.viewmodel.PickChannelViewModel

/**
 * Observer shared by several screens; [index] selects which screen's update it performs.
 */
class LiveDataObserver(
    private val target: Any,
    private val extra: Any?,
    private val index: Int
) : Observer<Any?> {

  override fun onChanged(o: Any?) {
    when (index) {
      0 -> {
        val conversationAdapter = target as MemberListAdapter
        val flipper = extra as io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
        @Suppress("UNCHECKED_CAST")
        val members = o as List<Nothing>?
        if (members != null) {
          // The items are replaced only for a non-null list; a null emission leaves the old items
          // in place.
          conversationAdapter.items.clear()
          conversationAdapter.items.addAll(members)
          conversationAdapter.loading = false
          conversationAdapter.notifyDataSetChanged()
        }
        // Runs for every emission, including null ones.
        flipper.l(false, true)
      }
      1 -> {
        val fragment = target as ChannelManagementFragment
        val channelTarget = extra as ChannelSelection.Channel?

        @Suppress("UNCHECKED_CAST")
        val channelList = o as List<ChannelManagementAdapter.AdapterItem>
        val adapter = fragment.adapter
        adapter.items.clear()
        adapter.items.addAll(channelList)
        adapter.notifyDataSetChanged()

        // The scroll runs only when a target channel was given, and it uses the position of the
        // first item whose id matches that channel.
        if (channelTarget != null) {
          val position = channelList.indexOfFirst { it.id == channelTarget.channelId }
          fragment.recyclerView.scrollToPosition(position)
        }
      }
      2 -> {
        val recycler = target as RecyclerView
        val appBarLayout = extra as AppBarLayout
        val selection = o as ChannelSelection?
        if (selection == ChannelSelection.Idle.INSTANCE) {
          val layoutManager = recycler.layoutManager as LinearLayoutManager
          recycler.addOnScrollListener(AppBarScrollListener(layoutManager, 0, recycler, appBarLayout))
          recycler.smoothScrollToPosition(0)
        }
      }
      else -> {
        val dialogFragment = target as ChannelPickerSheet
        val adapter = extra as ChannelListAdapter
        val state = o as PickChannelViewModel.State
        // An empty list switches to the empty view without clearing the adapter, which keeps its
        // earlier items.
        if (state.channelList.isEmpty()) {
          // Comparing first skips setDisplayedChild when the wanted child is already showing.
          if (dialogFragment.viewFlipper.displayedChild != dialogFragment.emptyViewIndex) {
            dialogFragment.viewFlipper.setDisplayedChild(dialogFragment.emptyViewIndex)
          }
        } else {
          adapter.setItems(state.channelList)
          if (dialogFragment.viewFlipper.displayedChild != dialogFragment.recyclerIndex) {
            dialogFragment.viewFlipper.setDisplayedChild(dialogFragment.recyclerIndex)
          }
        }
      }
    }
  }
}
