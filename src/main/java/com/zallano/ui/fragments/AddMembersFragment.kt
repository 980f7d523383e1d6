/*
 * Lets the user pick which workspace users belong to a channel, then either move on to the
 * notification-defaults screen or save and close. The arguments bundle supplies the workspace id,
 * the channel, the edit mode and a manage-members-only flag. onViewCreated passes the workspace id
 * and channel to the view model only when they differ from what it already holds. Tapping a row
 * adds or removes that user id in the channel's userIds and reloads the list, which reaches the
 * adapter through the observed users LiveData. The manage-members-only flag decides whether the
 * menu shows Next or Save.
 */
package com.zallano.ui.fragments

import app.settings.NotificationActionRunner
import app.ui.adapters.AvatarListAdapter
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.NotifyDefaultActivity
import extensions.actionBarContext
import kotlinx.coroutines.launch
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.observers.EditMode
import app.model.Channel
import com.zallano.util.setupToolbar
import app.util.extensions.getDisplayWidth
import com.zallano.util.isNonNegative
import app.viewmodel.AddMembersViewModel
import app.viewmodel.ChannelUsersSyncJob
import app.viewmodel.ViewModelFactory

/**
 * Shows a list of channel members of a channel in an editable list.
 * The members can be removed and added again.
 * Use [com.zallano.ui.activities.AddMembersActivity] helper class to instantiate.
 */
class AddMembersFragment : ToolbarFragment() {

    /**
     * Scoped to this fragment, so the channel and its toggled user ids survive view recreation.
     * The factory calls requireContext, so the first access must happen while the fragment is
     * attached.
     */
    val viewModel: AddMembersViewModel by viewModels {
        ViewModelFactory(Twist.getEngine(requireContext()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, neither onCreateOptionsMenu nor onPrepareOptionsMenu is called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.add_members, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_next -> {
                // Runs before the channel is read for the intent, so any change the view model
                // makes to its channel is included in what is passed on.
                viewModel.retainDefaultUsersInChannel()
                val bundle = arguments
                // The mode is read when the button is tapped. The cast to EditMode below throws
                // ClassCastException if a different Serializable was stored under this key.
                val channelManagementMode = bundle?.getSerializable("extras.channel_management_mode")
                requireNotNull(bundle) { "bundle is null for extras.channel_management_mode" }
                requireNotNull(channelManagementMode) { "argument for extras.channel_management_mode is null" }
                startActivity(
                    NotifyDefaultActivity.createIntent(requireContext(),
                        workspaceId = viewModel.workspaceId,
                        editMode = channelManagementMode as EditMode,
                        channel = viewModel.channel)
                )
                true
            }
            R.id.menu_save -> {
                viewModel.retainDefaultUsersInChannel()
                val channel = viewModel.channel
                // The sync job is launched only when isNonNegative accepts the channel's modelId.
                // The code does not wait for it, and the runner, the RESULT_OK and the finish
                // below happen in either case.
                if (isNonNegative(channel.modelId)) {
                    viewModel.viewModelScope.launch {
                        ChannelUsersSyncJob(channel, viewModel).run()
                    }
                }
                val engine = viewModel.engine
                NotificationActionRunner(viewModel, 1).handle(engine.apiClient, engine.messageHandler, engine.badgeManager, engine.syncCoordinator)

                // Reports RESULT_OK to whichever activity started this one, then closes it.
                with(requireActivity()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        helper.updateErrorMenu()
        val searchItem = menu.findItem(R.id.menu_search_members)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = ""
        // Letting the search view grow to the display width lets the expanded field fill the
        // toolbar.
        searchView.maxWidth = requireActivity().getDisplayWidth()
        // The query lives in the view model, so after the menu is rebuilt the search field is
        // expanded again and refilled without submitting.
        if (viewModel.searchQuery.isNotEmpty()) {
            searchItem.expandActionView()
            searchView.setQuery(viewModel.searchQuery, false)
        }
        searchView.setOnQueryTextListener(SearchQueryListener(this))

        // hide next button if we manage members only
        val bundle = arguments
        // getBoolean returns false when the key is missing, so a bundle without this flag shows
        // Next and hides Save.
        val manageMembersOnly = bundle?.getBoolean("extras.manage_members_only")
        requireNotNull(bundle) { "bundle is null for extras.manage_members_only" }
        requireNotNull(manageMembersOnly) { "argument for extras.manage_members_only is null" }
        // Exactly one of Next and Save is visible at a time.
        menu.findItem(R.id.menu_next).isVisible = !manageMembersOnly
        menu.findItem(R.id.menu_save).isVisible = manageMembersOnly
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_members, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbarContext = actionBarContext

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbarContext.setupToolbar(
            toolbar,
            getString(R.string.channel_information_add_members_title),
            true,
            true
        )

        // Prepare an adapter that reacts on add click interactions.
        val glide: RequestManager = Glide.with(this)
        val avatarAdapter = AvatarListAdapter(glide)
        // Toggles membership in the channel itself. For example, userIds [5, 7] with id 7 tapped
        // becomes [5], and tapping 9 then gives [5, 9]. A new LongArray is assigned, and the users
        // are reloaded so the rows reflect the change.
        avatarAdapter.clickListener = object : ItemClickListener {
            override fun onItemClick(rawPosition: Int, viewType: Int, id: Long) {
                val channel = viewModel.channel
                val userIds = channel.userIds.toMutableList()
                if (userIds.contains(id)) {
                    // id is a Long, so this calls remove(element) and not removeAt(index).
                    userIds.remove(id)
                } else {
                    userIds.add(id)
                }
                channel.userIds = userIds.toLongArray()
                viewModel.loadUsersInWorkspace()
            }
        }

        // prepare Views
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = avatarAdapter

        // Read what to display from arguments.
        val bundle = arguments
        // -1 is the default for a missing key, and the require below rejects it with
        // IllegalArgumentException.
        val workspaceId = bundle?.getLong("extras.workspace_id", -1L)
        requireNotNull(bundle) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceId) { "argument for extras.workspace_id is null" }
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val requiredArguments = arguments ?: error("arguments are null")
        // A missing value, or a Parcelable that is not a Channel, gives null from the safe cast
        // and fails with IllegalStateException.
        val channel = requiredArguments.getParcelable<Parcelable>("extras.channel") as? Channel
            ?: error("argument for extras.channel not found")

        // load channel dependent information
        if (viewModel.workspaceId != workspaceId || viewModel.channel != channel) {
            viewModel.workspaceId = workspaceId
            viewModel.channel = channel
            viewModel.loadUsersInWorkspace()
        }

        // attach ui
        viewModel.users.observe(viewLifecycleOwner, AdapterUpdateObserver(avatarAdapter, this, 0))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
