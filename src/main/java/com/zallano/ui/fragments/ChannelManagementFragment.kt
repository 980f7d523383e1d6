/*
 * Drives a form for creating or editing a channel, whose rows come from the view model's items and
 * are shown by ChannelManagementAdapter. onViewCreated validates the arguments and derives the
 * mode from extras.channel_id. Only when an input changed does it reconfigure the view model and
 * launch ChannelManagementConfigureJob. Adapter callbacks write each edit into the view model's
 * channel and invalidate the options menu, so onPrepareOptionsMenu recomputes whether Next or Save
 * is enabled. Next opens AddMembersActivity with the channel; Save runs DisableActionRunner and
 * finishes with RESULT_OK.
 */
package com.zallano.ui.fragments

import app.ui.adapters.ChannelManagementAdapter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.AddMembersActivity
import com.zallano.ui.activities.ChannelManagementActivity
import app.feed.items.ContextHolder
import extensions.actionBarContext
import kotlinx.coroutines.launch
import app.observers.EditMode
import app.model.Channel
import com.zallano.util.setupToolbar
import app.viewmodel.ChannelInformationViewModel
import app.viewmodel.ChannelInformationViewModel.Mode
import app.viewmodel.ChannelInformationViewModelFactory
import app.viewmodel.ChannelManagementConfigureJob

/**
 * Show a text inputs and a color picker to create or edit a [Channel].
 * Use Bundle extras:
 * - "extras.channel_id" - -1 to create a new channel, otherwise the channel to edit.
 * - "extras.current_user_id"
 * - "extras.workspace_id"
 * - "extras.target"
 * - "extras.channel_management_mode"
 */
class ChannelManagementFragment : ToolbarFragment() {

    /*
     * Data
     */

    lateinit var recyclerView: RecyclerView
    /**
     * Created with the fragment and reused across its views. Its rows are replaced wholesale by
     * the items observer in onViewCreated.
     */
    val adapter = ChannelManagementAdapter()
    /**
     * The factory receives the fragment itself as well as the engine, and requireContext means the
     * first access must come while the fragment is attached.
     */
    private val viewModel: ChannelInformationViewModel by viewModels {
        ChannelInformationViewModelFactory(this, Twist.getEngine(requireContext()))
    }

    // max allowed description length
    private var maxDescriptionLength: Int = 0

    /*
     * Callbacks
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Read once here and compared with the description length in onPrepareOptionsMenu.
        maxDescriptionLength = resources.getInteger(R.integer.channel_description_max_length)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // CREATE always gets Next. EDIT gets Next when no target field is set and Save when one
        // is. For example, editing with the description as target shows only Save.
        when (viewModel.mode) {
            Mode.CREATE -> inflater.inflate(R.menu.next, menu)
            Mode.EDIT -> {
                if (viewModel.focusedField == null) {
                    inflater.inflate(R.menu.next, menu)
                } else {
                    inflater.inflate(R.menu.save, menu)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_next -> {
                val context = requireContext()
                val workspaceId = viewModel.workspaceId
                // Throws IllegalArgumentException if the view model has no channel yet.
                val channel = requireNotNull(viewModel.getChannel())
                val bundle = arguments
                val channelManagementMode = bundle?.getSerializable("extras.channel_management_mode")
                requireNotNull(bundle) { "bundle is null for extras.channel_management_mode" }
                requireNotNull(channelManagementMode) { "argument for extras.channel_management_mode is null" }
                startActivity(AddMembersActivity.createIntent(
                        context,
                        workspaceId = workspaceId,
                        channel = channel,
                        channelManagementMode = channelManagementMode as EditMode,
                        manageMembersOnly = false)
                )
                true
            }
            R.id.menu_save -> {
                val engine = viewModel.engine
                // The runner gets the engine's API client, message handler, badge manager and sync
                // coordinator. After handle returns, the activity reports RESULT_OK and closes.
                DisableActionRunner(viewModel, 3).handle(engine.apiClient, engine.messageHandler, engine.badgeManager, engine.syncCoordinator)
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
        // Only one of Next and Save is inflated, so each lookup can be null. A missing channel
        // yields an empty name, which disables Next.
        menu.findItem(R.id.menu_next)?.let {
            val channelName = viewModel.getChannel()?.name.orEmpty()
            it.isEnabled = channelName.isNotEmpty()
        }
        // Save needs a channel that differs from currentChannel by equals and whose description
        // fits the limit. With a limit of 250, a 251-character description disables Save.
        menu.findItem(R.id.menu_save)?.let {
            val channel = viewModel.getChannel()
            it.isEnabled = channel != null
                    && channel != viewModel.currentChannel
                    && channel.description.length <= maxDescriptionLength
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_channel_management, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // read bundle
        val focusedField = arguments?.getSerializable("extras.target") as ChannelManagementActivity.ChannelManagementTarget?

        val channelBundle = arguments
        val channelId = channelBundle?.getLong("extras.channel_id", -1L)
        requireNotNull(channelBundle) { "bundle is null for extras.channel_id" }
        requireNotNull(channelId) { "argument for extras.channel_id is null" }
        // A missing id defaults to -1 and selects CREATE. Any other value, for example 42, selects
        // EDIT for that channel.
        val mode = if (channelId == -1L) Mode.CREATE else Mode.EDIT

        val workspaceBundle = arguments
        val workspaceId = workspaceBundle?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceBundle) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceId) { "argument for extras.workspace_id is null" }
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }

        val userBundle = arguments
        val currentUserId = userBundle?.getLong("extras.current_user_id", -1L)
        requireNotNull(userBundle) { "bundle is null for extras.current_user_id" }
        requireNotNull(currentUserId) { "argument for extras.current_user_id is null" }
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }

        // A new ContextHolder is created on every view creation and takes part in the comparison
        // below like the other inputs.
        val factory = ContextHolder(requireContext())
        // reconfigure only when one of the inputs changed
        if (viewModel.workspaceId != workspaceId
                || viewModel.channelId != channelId
                || viewModel.currentUserId != currentUserId
                || viewModel.focusedField != focusedField
                || viewModel.factory != factory
                || viewModel.mode != mode) {

            viewModel.workspaceId = workspaceId
            viewModel.channelId = channelId
            viewModel.currentUserId = currentUserId
            viewModel.focusedField = focusedField
            viewModel.factory = factory
            viewModel.mode = mode
            // All six fields are assigned before the job is launched, so the view model already
            // holds the new configuration when the job runs.
            viewModel.viewModelScope.launch { ChannelManagementConfigureJob(viewModel, mode, channelId).run() }
        }

        val activityContext = actionBarContext

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        // The title follows the mode derived above.
        activityContext.setupToolbar(toolbar,
        when (mode) {
            Mode.CREATE -> getString(R.string.channel_information_create_title)
            Mode.EDIT -> getString(R.string.channel_information_edit_title)
        }, true
        )

        val progress = view.findViewById<ContentLoadingProgressBar>(R.id.progress)
        // Stays visible until the first items emission, which hides it in the observer below.
        progress.show()

        recyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        // Each edit listener writes into the view model's channel, and the safe call skips the
        // write when there is no channel yet. Invalidating the menu then re-runs
        // onPrepareOptionsMenu so Next and Save track the edit.
        adapter.onNameChangedListener = { newName ->
            viewModel.getChannel()?.name = newName
            // update options menu
            requireActivity().invalidateOptionsMenu()
        }
        adapter.onDescriptionChangedListener = { newDescription ->
            viewModel.getChannel()?.description = newDescription
            // update options menu
            requireActivity().invalidateOptionsMenu()
        }
        adapter.onColorIndexChangedListener = { newColorIndex ->
            viewModel.getChannel()?.colorIndex = newColorIndex
            // update options menu
            requireActivity().invalidateOptionsMenu()
        }
        // Unlike the other edits, the open state also republishes the items, so the rows are
        // rebuilt through the items observer.
        adapter.onOpenStateChangedListener = { newOpenState ->
            viewModel.getChannel()?.isOpen = newOpenState
            viewModel.publishItems()
            // update options menu
            requireActivity().invalidateOptionsMenu()
        }

        // Every emission replaces all rows and refreshes the whole list, then hides the progress
        // bar.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            // The rows carry forceFocus for the target field, which their holders apply on bind.
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
            progress.hide()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }


}
