/*
 * Base fragment for browsing channels. onCreate reads the user and workspace ids from the
 * arguments, hands them and the subclass's browse type to a fragment-scoped view model, and
 * launches the user and workspace setup coroutines. The options menu connects a search action view
 * to the view model's query and restores its expanded state and text. onViewCreated builds the
 * sticky-header list and a progress/empty/list flipper, then observes the view model's state and
 * error streams. Subclasses supply the browse type and decide how the empty view looks for a given
 * query.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ChannelDetailActivity
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.FeatureFlag
import com.zallano.viewmodel.BrowseChannelsViewModel
import com.zallano.viewmodel.factory.ChannelListAdapterItemFactory
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import io.melnolor.recyclerviewext.sticky_headers.StickyHeadersLinearLayoutManager
import kotlinx.coroutines.launch
import com.zallano.ui.fragments.BrowseChannelsErrorObserver
import com.zallano.ui.fragments.BrowseChannelsStateObserver

/**
 * Basic implementation of the BrowseChannelsFragment.
 * - Binds Views
 * - Sets up RecyclerView
 * - Toggles between Loading, Empty and ChannelList
 * - Accepts a BrowseChannelsType
 */
abstract class AbsBrowseChannelsFragment : EngineFragment() {

    /**
     * The view model is created lazily on first access and kept across configuration changes, so
     * values set on it outlive a recreated view.
     */
    private val viewModelLazy = viewModels<BrowseChannelsViewModel>()
    val viewModel: BrowseChannelsViewModel get() = viewModelLazy.value

    /**
     * Stays false until onAttach reads the feature flag from the application object.
     */
    var newMobileLayout: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        newMobileLayout =
                (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Both ids are required arguments; -1 marks a missing value.
        val userBundle = arguments
        // The safe call yields null only when there are no arguments; a missing key yields the -1
        // default, so an absent id fails the require below with IllegalArgumentException.
        val userIdArgument: Long? = userBundle?.getLong("extras.current_user_id", -1L)
        requireNotNull(userBundle) { "bundle is null for extras.current_user_id" }
        requireNotNull(userIdArgument) { "argument for extras.current_user_id is null" }
        require(userIdArgument != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val userId: Long = userIdArgument

        val workspaceBundle = arguments
        val workspaceIdArgument: Long? = workspaceBundle?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceBundle) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceIdArgument) { "argument for extras.workspace_id is null" }
        require(workspaceIdArgument != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val workspaceId: Long = workspaceIdArgument

        // These fields are assigned again on every onCreate, so a retained view model picks up the
        // current type, ids and theme.
        viewModel.apply {
            this.browseChannelsType = getBrowseChannelsType()
            this.workspaceId = workspaceId
            this.userId = userId
            this.factory = ChannelListAdapterItemFactory(
                    getApplication(),
                    requireContext().theme)

            // The two setup calls run as separate coroutines with no ordering between them, and
            // they are tied to the view model's lifetime rather than the fragment's.
            viewModelScope.launch { configureCurrentUser(userId) }
            viewModelScope.launch { configureWorkspace(workspaceId, userId) }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        delegate.updateErrorMenuVisibility()

        val searchItem = menu.findItem(R.id.menu_search_channel)
        // The flag tracks whether search is open, and returning true lets the expand or collapse
        // go ahead.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                viewModel.isQueryLoading = true
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                viewModel.isQueryLoading = false
                return true
            }
        })

        // The flag survives menu recreation in the view model, so a search that was open before,
        // for example before a rotation, is reopened.
        if (viewModel.isQueryLoading) searchItem.expandActionView()

        searchItem.actionView.let {
            (it as androidx.appcompat.widget.SearchView).apply {
                queryHint = ""
                // A stored query is put back only when the search view is empty, so text already
                // in the field is never overwritten; false means it is not submitted.
                viewModel.stateLiveData.value?.query?.let { query ->
                    if (query.isNotEmpty() && this.query.isNullOrEmpty()) setQuery(query, false)
                }

                setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        return false
                    }

                    // Every text change, including clearing the field, is pushed to the view
                    // model's query.
                    override fun onQueryTextChange(newText: String): Boolean {
                        viewModel.queryLiveData.value = newText
                        return false
                    }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val adapter = ChannelListAdapter()
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int, viewType: Int, id: Long) {
                // The channel id comes from the adapter's current items at the clicked position.
                val channelId = adapter.items[position].channelId
                val model = viewModel
                startActivity(ChannelDetailActivity.createIntent(
                        model.getApplication<Application>(),
                        model.userId,
                        model.workspaceId,
                        channelId))
            }
        }

        val recycler: RecyclerView = view.findViewById(R.id.recycler)
        recycler.layoutManager = StickyHeadersLinearLayoutManager<ChannelListAdapter>(requireContext())
        recycler.adapter = adapter

        val emptyView: IllustrationEmptyView = view.findViewById(R.id.empty)
        val recyclerFlipper = ProgressEmptyRecyclerFlipper(recycler, emptyView, view.findViewById<ProgressBar>(R.id.progress)).apply {
            j(adapter)
            l(true, false)
        }

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed;
        // the state observer updates the adapter, the flipper and the empty view.
        viewModel.stateLiveData.observe(viewLifecycleOwner, BrowseChannelsStateObserver(
                adapter,
                recyclerFlipper,
                this,
                emptyView
        ))

        viewModel.errorTextLiveData.observe(viewLifecycleOwner, BrowseChannelsErrorObserver(this))
    }

    /**
     * Decides which browse type the view model is configured with in onCreate.
     */
    abstract fun getBrowseChannelsType(): BrowseChannelsType
    /**
     * Lets subclasses fill the empty view according to the current query text.
     */
    abstract fun showEmptyView(emptyView: IllustrationEmptyView, queryText: String)
}
