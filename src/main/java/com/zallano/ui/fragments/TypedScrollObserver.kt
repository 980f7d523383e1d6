/*
 * Attaches an app-bar scroll listener and scrolls the list to position 0 when one chosen channel
 * selection is observed, with the constructor's type choosing which one. Type 0 waits for
 * ChannelSelection.Hidden and adds an AppBarScrollListener2, and every other type waits for
 * ChannelSelection.Closed and adds an AppBarScrollListener3. Non-matching selections and null are
 * ignored.
 */
package com.zallano.ui.fragments

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.viewmodel.ChannelSelection
import com.zallano.ui.fragments.AppBarScrollListener2 as HiddenAppBarScrollListener
import com.zallano.ui.fragments.AppBarScrollListener3 as ClosedAppBarScrollListener

class TypedScrollObserver(
    private val recyclerView: RecyclerView,
    private val appBarLayout: AppBarLayout,
    type: Int
) : Observer<ChannelSelection> {
    /**
     * Fixed at construction, so one instance reacts to only one selection; for example, type 2
     * behaves like type 1 and waits for Closed.
     */
    private val type: Int = type

    override fun onChanged(selection: ChannelSelection?) {
        when (this.type) {
            0 -> if (selection == ChannelSelection.Hidden.INSTANCE) {
                // The list must use a LinearLayoutManager, otherwise this cast throws.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                recyclerView.addOnScrollListener(HiddenAppBarScrollListener(manager, 0, recyclerView, this.appBarLayout))
                recyclerView.scrollToPosition(0)
            }
            else -> if (selection == ChannelSelection.Closed.INSTANCE) {
                // Same cast requirement as the Hidden branch.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                recyclerView.addOnScrollListener(ClosedAppBarScrollListener(manager, 0, recyclerView, this.appBarLayout))
                recyclerView.scrollToPosition(0)
            }
        }
    }
}
