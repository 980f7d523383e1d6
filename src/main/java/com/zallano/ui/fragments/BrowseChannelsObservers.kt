package com.zallano.ui.fragments

import androidx.lifecycle.Observer
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.viewmodel.BrowseChannelsViewModel
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper

/**
 * The browse-channels screens' state observer: the rows go to the adapter, the flipper leaves its
 * progress state (it shows the empty view for an empty list) and the screen fills its empty view for
 * the user type.
 */
internal class BrowseChannelsStateObserver(
    private val adapter: ChannelListAdapter,
    private val flipper: ProgressEmptyRecyclerFlipper,
    private val fragment: AbsBrowseChannelsFragment,
    private val emptyView: IllustrationEmptyView,
) : Observer<BrowseChannelsViewModel.State> {
    override fun onChanged(value: BrowseChannelsViewModel.State) {
        fragment.showEmptyView(emptyView, value.userType)
        adapter.setItems(value.channelList)
        flipper.l(false, true)
    }
}

/** Shows the browse view model's error text as a toast; an empty text shows none. */
internal class BrowseChannelsErrorObserver(private val fragment: AbsBrowseChannelsFragment) : Observer<CharSequence?> {
    override fun onChanged(value: CharSequence?) {
        if (!value.isNullOrEmpty()) {
            FeedbackHelper.showFragmentToast(fragment, value, Snackbar.LENGTH_LONG)
        }
    }
}
