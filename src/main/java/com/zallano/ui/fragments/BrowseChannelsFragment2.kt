/*
 * Shows the list of channels the user has not joined, with a toolbar and a menu item for creating
 * a channel. The view model's state controls whether that item is visible: it is hidden when the
 * state is null or the user type is "GUEST". bindEmptyView follows the same guest rule for the
 * empty view's button. The menu item and the empty view's button both call openCreateChannel. That
 * opens the channel management activity for a result, and a RESULT_OK answer finishes the host
 * activity.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.app.Application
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
import com.zallano.ui.activities.ChannelManagementActivity
import com.zallano.ui.widgets.IllustrationEmptyView
import extensions.FragmentExtensions as FragmentKtx
import app.ui.common.MembershipState
import app.util2.ToolbarUtils
import app.viewmodel.BrowseChannelsViewModel

/**
 * Fragment for browsing not-joined channels.
 */
class BrowseChannelsFragment2 : BrowseChannelsFragment() {
	/**
	 * Supplies the observed state and the application, user id and workspace id passed to the
	 * channel management intent.
	 */
	private val viewModel by viewModels<BrowseChannelsViewModel>()
	/**
	 * Fixed at NOT_JOINED and handed to the base class through getBrowseChannelsType.
	 */
	private val joinStatus: MembershipState = MembershipState.NOT_JOINED
	/**
	 * Stays null until onPrepareOptionsMenu runs, so a state update that arrives earlier changes
	 * nothing through the safe call.
	 */
	@JvmField var createChannelItem: MenuItem? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_browse_channels, container, false)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.browse_all_not_joined_channels, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.menu_create_channel -> {
				openCreateChannel()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		super.onPrepareOptionsMenu(menu)
		// The item is cached here so the state observer in onViewCreated can toggle its visibility
		// later.
		createChannelItem = menu.findItem(R.id.menu_create_channel)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
		ToolbarUtils.setupToolbar(
			FragmentKtx.requireHostActivity(this),
			toolbar, title = getString(R.string.channel_browse_title_general),
			showHomeButton = true, endDrawablePadding = true
		)
		setToolbar(toolbar)
		// A null state hides the item, a userType of "GUEST" hides it, and any other user type
		// shows it.
		viewModel.state.observe(viewLifecycleOwner) { canCreateChannel ->
			createChannelItem?.isVisible = canCreateChannel != null && canCreateChannel.userType != "GUEST"
		}
	}

	override fun getBrowseChannelsType(): MembershipState = joinStatus

	/**
	 * Guests get the title, illustration and body but no primary button, so they cannot reach
	 * channel creation from here.
	 */
	override fun bindEmptyView(emptyView: IllustrationEmptyView, userType: String) {
		emptyView.setTitle(R.string.empty_join_channels_title)
		emptyView.setIllustration(R.drawable.img_threads_banner)
		emptyView.setBody(R.string.empty_join_channels_message)
		if ("GUEST" == userType) {
			emptyView.setPrimaryButton(null)
		} else {
			emptyView.setPrimaryButton(getString(R.string.empty_join_channels_button))
			emptyView.setPrimaryButtonClickListener {
				openCreateChannel()
			}
		}
	}

	/**
	 * The request code is what lets onActivityResult recognise this launch.
	 */
	private fun openCreateChannel() {
		startActivityForResult(
			ChannelManagementActivity.createIntent(
				viewModel.getApplication<Application>(), viewModel.currentUserId,
				viewModel.workspaceId
			), REQ_OPEN_CHANNEL_MANAGEMENT
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Both checks must pass, so a cancelled result or another request code leaves the host
		// activity open.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_OPEN_CHANNEL_MANAGEMENT) {
			requireActivity().finish()
		}
	}

	companion object {
		private const val REQ_OPEN_CHANNEL_MANAGEMENT = 1
	}

}
