/*
 * Fragment for the ALL browse type that supplies the empty-state content, toolbar and a
 * create-channel menu entry. The empty-state button and the menu item both start the view model's
 * management intent with request code 1, and onActivityResult finishes the hosting activity when
 * that request returns RESULT_OK. The menu item is cached in onPrepareOptionsMenu and then shown
 * or hidden by the view model's state LiveData, so those two callbacks share
 * createChannelMenuItem.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.FeatureFlag
import app.util2.ToolbarUtils
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.BrowseChannelsViewModel

class BrowseAllChannelsFragment : AbsBrowseChannelsFragment() {

    private val channelsType = BrowseChannelsType.ALL

    /**
     * Stays null until onPrepareOptionsMenu runs, so state updates that arrive before then change
     * no visibility.
     */
    private var createChannelMenuItem: MenuItem? = null

    override fun getBrowseChannelsType() = channelsType

    override fun showEmptyView(emptyView: IllustrationEmptyView, userType: String) {
        emptyView.setTitle(R.string.empty_join_channels_title)
        // newMobileLayout is set in onAttach, which precedes view creation, so it picks the banner
        // and body strings that match the layout flag.
        if (newMobileLayout) {
            emptyView.setIllustration(R.drawable.img_threads_banner)
            emptyView.setBody(R.string.empty_join_channels_message)
        } else {
            emptyView.setIllustration(R.drawable.img_threads_banner_old)
            emptyView.setBody(R.string.empty_join_channels_body)
        }
        // Guests get no button at all, so they have no way to reach the management screen from the
        // empty view.
        if ("GUEST" == userType) {
            emptyView.setPrimaryButton(null)
        } else {
            emptyView.setPrimaryButton(getString(R.string.empty_join_channels_button))
            emptyView.setPrimaryButtonClickListener {
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(viewModel.createManagementIntent(), 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // Both the code and the result must match, so a cancelled or unrelated result leaves the
        // activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            requireActivity().finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the application object is not a Twist.
        val applicationContext = context.applicationContext as Twist
        newMobileLayout = applicationContext.featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.browse_all_not_joined_channels, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_create_channel -> {
            // Returning true marks the item as handled; any other id falls through to the base
            // class.
            startActivityForResult(viewModel.createManagementIntent(), 1)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        createChannelMenuItem = menu.findItem(R.id.menu_create_channel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        ToolbarUtils.setupToolbar(requireAppCompatActivity(), toolbar, getString(R.string.channel_browse_title_general), true, true)
        setToolbar(toolbar)

        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            // A non-null state shows the item and a null state hides it.
            createChannelMenuItem?.isVisible = it != null
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_browse_channels_old, container, false)

    companion object
}
