/*
 * When the observed channel selection becomes ChannelSelection.Empty, attaches an
 * AppBarScrollListener to the list and jumps the list to its first item; any other selection,
 * including null, is ignored.
 */
package com.zallano.ui.fragments

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.viewmodel.ChannelSelection

class ScrollToTopObserver(
    private val recyclerView: RecyclerView,
    private val appBarLayout: AppBarLayout
) : Observer<ChannelSelection> {
    override fun onChanged(selection: ChannelSelection?) {
        if (selection == ChannelSelection.Empty.INSTANCE) {
            // The list must use a LinearLayoutManager, otherwise this cast throws.
            val manager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(AppBarScrollListener(manager, 0, recyclerView, appBarLayout))
            recyclerView.scrollToPosition(0)
        }
    }
}
