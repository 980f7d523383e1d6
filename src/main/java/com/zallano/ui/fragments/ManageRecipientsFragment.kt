/*
 * Lets the user add or remove a channel's default users and groups, holding the channel being
 * edited in ManageRecipientsViewModel. onViewCreated reads the workspace id, the two modes and the
 * channel from the arguments and hands them to the view model. It then wires the list so that each
 * row click changes viewModel.channel and triggers a reload. onResume fetches recipients, and a
 * result with request code 2 replaces the channel. The back listener added in onCreate is removed
 * again in onDestroy.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import app.activity.InterceptingActivity
import app.ui.adapters.AvatarListAdapter
import app.ui.base2.ToolbarFragment
import com.zallano.util.MetricUtils as DisplayUtils
import com.zallano.util.requireAppCompatActivity
import app.list.holders.ActionClickListener
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.model.Channel
import app.observers.EditMode
import app.observers.ScreenUpdateObserver
import app.util2.AppBarScrollListener
import app.util2.ToolbarUtils
import app.viewmodel.ManageRecipientsViewModel
import kotlinx.coroutines.launch

class ManageRecipientsFragment : ToolbarFragment() {

    // Hands the edited channel back to the calling activity and closes it.
    private val finishListener = {
        with(requireActivity()) {
            // The channel is read from the view model when the listener runs, so it includes every
            // edit made by row clicks or by a returned result.
            setResult(Activity.RESULT_OK, Intent().putExtra("extras.channel", viewModel.channel))
            finish()
        }

        true
    }

    /**
     * Scoped to this fragment, so the channel and the search query outlive view and configuration
     * recreation.
     */
    val viewModel by viewModels<ManageRecipientsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Only an InterceptingActivity host gets the listener; with any other host this fragment
        // does not return the channel on back.
        if (requireActivity() is InterceptingActivity)
            (requireActivity() as InterceptingActivity).addBackListener(finishListener)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.manage_recipients, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_recipients, container, false)
    }

    override fun onDestroy() {
        // The same lambda instance that was added is removed, so the host does not keep calling
        // into a destroyed fragment.
        if (requireActivity() is InterceptingActivity)
            (requireActivity() as InterceptingActivity?)?.backListeners?.remove(finishListener)

        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val searchItem = menu.findItem(R.id.menu_search_default_recipients)
        val searchView = searchItem.actionView as SearchView

        searchView.setQueryHint("")
        // Setting the display width as the maximum lets the expanded search view span the whole
        // toolbar.
        searchView.setMaxWidth(DisplayUtils.getDisplayWidth(requireActivity()))

        // A non-empty query survives menu recreation: the item is expanded before the text is
        // restored, and submit is false so no submit event fires.
        if (viewModel.searchQuery.isNotEmpty()) {
            searchItem.expandActionView()
            searchView.setQuery(viewModel.searchQuery, false)
        }

        searchView.setOnQueryTextListener(QueryTextListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the screen opened by the add button, so
        // the list is refetched after outside changes.
        viewModel.viewModelScope.launch {
            viewModel.fetchRecipients()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val workspaceArguments = arguments
        // getLong falls back to -1 when the key is missing, so this is null only when there are no
        // arguments; a missing key fails the -1 check with IllegalArgumentException.
        val workspaceIdArgument = workspaceArguments?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceArguments) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceIdArgument) { "argument for extras.workspace_id is null" }
        require(workspaceIdArgument != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }

        val workspaceId: Long = workspaceIdArgument

        val managementModeArguments = arguments
        val channelManagementModeArgument = managementModeArguments?.getSerializable("extras.channel_management_mode")
        requireNotNull(managementModeArguments) { "bundle is null for extras.channel_management_mode" }

        // The cast throws ClassCastException if the stored value is not an EditMode.
        val channelManagementMode = requireNotNull(channelManagementModeArgument) { "argument for extras.channel_management_mode is null" } as EditMode

        val recipientsModeArguments = arguments
        val recipientsModeArgument = recipientsModeArguments?.getSerializable("extras.manage_recipients_mode")
        requireNotNull(recipientsModeArguments) { "bundle is null for extras.manage_recipients_mode" }

        val recipientsMode = requireNotNull(recipientsModeArgument) { "argument for extras.manage_recipients_mode is null" } as RecipientsMode

        val channelArguments = checkNotNull(arguments) { "arguments are null" }

        // as? turns a Parcelable of another type into null, so a missing channel and a wrongly
        // typed one both fail with IllegalStateException.
        val channel = checkNotNull(channelArguments.getParcelable<Parcelable>("extras.channel") as? Channel) { "argument for extras.channel not found" }
        viewModel.workspaceId = workspaceId
        viewModel.channelManagementMode = channelManagementMode
        viewModel.recipientsMode = recipientsMode

        // Kept when already set, so edits held by the view model are not overwritten by the
        // original argument after recreation.
        if (viewModel.channel == null)
            viewModel.channel = channel

        val title: String = when (viewModel.recipientsMode) {
            RecipientsMode.ADD      -> getString(R.string.channel_information_add_participants)
            RecipientsMode.REMOVE   -> getString(R.string.manage_participants_title)
        }

        ToolbarUtils.setupToolbar(requireAppCompatActivity(), view.findViewById<Toolbar>(R.id.toolbar), title, true, true)

        val avatarListAdapter = AvatarListAdapter(Glide.with(this))

        // For action -2 the third parameter holds a group id even though it is named userId.
        avatarListAdapter.clickListener = ItemClickListener { _, action, userId ->
            when (action) {
                // -1: a user row, edits the channel's default users
                -1 -> {
                    if (viewModel.recipientsMode == RecipientsMode.REMOVE) {

                        // minus drops the first matching id, e.g. defaultUsers [5, 7] with a click
                        // on 7 becomes [5].
                        viewModel.channel?.apply { defaultUsers = defaultUsers.toList().minus(userId).toLongArray() }

                        if (viewModel.channelManagementMode == EditMode.EDIT)
                            viewModel.reloadRecipients()

                        else
                            viewModel.loadRecipients()
                    }
                    else {
                        // A new default user must also be a channel member; userIds gains the id
                        // only when it is absent.
                        if (userId !in requireNotNull(viewModel.channel).userIds)
                            viewModel.channel?.apply { userIds = userIds + userId }

                        viewModel.channel?.apply { defaultUsers = defaultUsers + userId }

                        // In EDIT mode the check runs in a launched coroutine, so reloadRecipients
                        // is called without waiting for it to finish.
                        if (viewModel.channelManagementMode == EditMode.EDIT) {
                            checkAndAddChannelUsers(requireNotNull(viewModel.channel))
                            viewModel.reloadRecipients()
                        }
                        else
                            viewModel.loadRecipients()
                    }
                }

                // -2: a group row, edits the channel's default groups
                -2 -> {
                    if (viewModel.recipientsMode == RecipientsMode.REMOVE) {

                        viewModel.channel?.apply { defaultGroups = defaultGroups.toList().minus(userId).toLongArray() }

                        if (viewModel.channelManagementMode == EditMode.EDIT)
                            viewModel.reloadRecipients()

                        else
                            viewModel.loadRecipients()
                    }
                    else {
                        // Groups are not added to userIds, but in EDIT mode the channel is still
                        // passed to checkAndAddChannelUsers.
                        viewModel.channel?.apply { defaultGroups = defaultGroups + userId }

                        if (viewModel.channelManagementMode == EditMode.EDIT) {
                            checkAndAddChannelUsers(requireNotNull(viewModel.channel))
                            viewModel.reloadRecipients()
                        }
                        else
                            viewModel.loadRecipients()
                    }
                }
            }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = avatarListAdapter
        recyclerView.addOnScrollListener(AppBarScrollListener(view.findViewById(R.id.appbar)))

        view.findViewById<TextView>(R.id.add_recipients).apply {
            // The add button shows only in REMOVE mode, since in ADD mode this screen is already
            // the picker.
            isVisible = viewModel.recipientsMode == RecipientsMode.REMOVE
            setOnClickListener(ActionClickListener(this@ManageRecipientsFragment, 4))
        }

        viewModel.recipients.observe(viewLifecycleOwner, ScreenUpdateObserver(avatarListAdapter, 4))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> if (resultCode == Activity.RESULT_OK) {
                // Only request code 2 is handled. A RESULT_OK without a channel extra throws
                // IllegalArgumentException, and any other result code keeps the current channel.
                viewModel.channel = requireNotNull(data?.getParcelableExtra<Channel>("extras.channel"))
            }
        }
    }

    private fun checkAndAddChannelUsers(channel: Channel) {
        // Runs in the view model's scope rather than the fragment's, so the work is not cancelled
        // when the fragment's view goes away.
        viewModel.viewModelScope.launch {
            viewModel.checkAndAddChannelUsers(channel)
        }
    }

    /**
     * Picks the toolbar title, whether the add button shows, and whether a row click adds or
     * removes the id.
     */
    enum class RecipientsMode {
        ADD,
        REMOVE
    }

    companion object {
        const val DEFAULT_INDEX = 0

        const val DEFAULT_NOTIFICATION_ID = 0
    }
}
