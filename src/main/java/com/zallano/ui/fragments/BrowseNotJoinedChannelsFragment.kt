/*
 * Lists the channels the user has not joined and lets them start creating a channel from the
 * toolbar menu. The feature flag read in onAttach decides which illustration and body text the
 * empty view shows. Guests see the empty view without an action button. Choosing the
 * create-channel item launches the view model's management intent, and a successful result closes
 * the host activity. Once the view exists, the toolbar is set up and the view model's state is
 * observed for the view's lifetime.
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

import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.FeatureFlag
import app.util2.ToolbarUtils
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.BrowseChannelsViewModel
import listeners.AddRecipientsClickListener
import observers.AttachmentUrlObserver

class BrowseNotJoinedChannelsFragment : AbsBrowseChannelsFragment() {

    /**
     * Read once in onAttach and stays false until then, so showEmptyView picks the newer artwork
     * and message only after the fragment has attached.
     */
    private var isNewMobileLayout = false
    private var createChannelItem: MenuItem? = null


    override fun getBrowseChannelsType() = BrowseChannelsType.NOT_JOINED

    override fun showEmptyView(emptyView: IllustrationEmptyView, userType: String) {
        emptyView.setTitle(R.string.empty_join_channels_title)

        if (isNewMobileLayout) {
            emptyView.setIllustration(R.drawable.img_threads_banner)
            emptyView.setBody(R.string.empty_join_channels_message)
        } else {
            emptyView.setIllustration(R.drawable.img_threads_banner_old)
            emptyView.setBody(R.string.empty_join_channels_body)
        }

        // Only the exact string "GUEST" hides the button; any other value, including an empty one,
        // shows it with a click listener bound to this fragment.
        if ("GUEST" == userType) {
            emptyView.setPrimaryButton(null)
        } else {
            emptyView.setPrimaryButton(getString(R.string.empty_join_channels_button))
            emptyView.setPrimaryButtonClickListener(AddRecipientsClickListener(this))
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK for ADD_CHANNELS_REQUEST finishes the activity; a cancelled result or any
        // other request code leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADD_CHANNELS_REQUEST -> {
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the application object is not a Twist.
        isNewMobileLayout = (context.applicationContext as Twist)
        .featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.browse_all_not_joined_channels, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when {
        item.itemId == R.id.menu_create_channel -> {
            // The result comes back to onActivityResult under ADD_CHANNELS_REQUEST; returning true
            // marks the item as handled, and every other item goes to the base class.
            startActivityForResult(viewModel.createManagementIntent(), ADD_CHANNELS_REQUEST)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Looked up again each time the menu is prepared, so the field always refers to the
        // current menu's item.
        createChannelItem = menu.findItem(R.id.menu_create_channel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_browse_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        ToolbarUtils.setupToolbar(
            activity = requireAppCompatActivity(),
            toolbar = toolbar,
            title = getString(R.string.channel_browse_title_general),
            showHomeButton = true,
            endDrawablePadding = true
        )

        setToolbar(toolbar)

        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not get a second observer.
        viewModel.stateLiveData.observe(viewLifecycleOwner, AttachmentUrlObserver(this))
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the create-channel flow.
         */
        private const val ADD_CHANNELS_REQUEST = 1
    }
}
