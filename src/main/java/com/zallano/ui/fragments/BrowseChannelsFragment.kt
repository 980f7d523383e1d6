/*
 * Lists a workspace's channels filtered by a membership state that each subclass picks, lets the
 * user search them, and opens a channel's detail screen on tap. onCreate reads the two required
 * ids from the arguments, sets up the fragment-scoped view model and starts loading the current
 * user and the channels. onViewCreated wires the recycler, adapter, progress/empty flipper and
 * observers. Search text is pushed into viewModel.query, and each change seen on queryLive
 * invalidates the options menu. That makes onPrepareOptionsMenu run again, restoring search
 * expansion and text from the view model.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ChannelItemFactory
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.ui.adapters.ChannelListAdapter
import app.ui.base2.ToolbarFragment
import app.ui.common.MembershipState
import com.zallano.util.putArguments as withExtras
import app.viewmodel.BrowseChannelsViewModel
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.ui.activities.ChannelDetailActivity
import com.zallano.ui.widgets.IllustrationEmptyView
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import io.melnolor.recyclerviewext.sticky_headers.StickyHeadersLinearLayoutManager
import kotlinx.coroutines.launch

abstract class BrowseChannelsFragment : ToolbarFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes, yet onCreate
     * reassigns its fields and relaunches both loads each time the fragment is created.
     */
    private val viewModel: BrowseChannelsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Both ids are mandatory: a missing bundle, or -1 (the getLong default when the key is
        // absent), throws IllegalArgumentException. For example, arguments holding only
        // extras.workspace_id = 7 give currentUserIdArgument = -1, so the third check throws.
        val userArguments = arguments
        val currentUserIdArgument = userArguments?.getLong("extras.current_user_id", -1L)
        if (userArguments == null) {
            throw IllegalArgumentException("bundle is null for " + "extras.current_user_id")
        }
        if (currentUserIdArgument == null) {
            throw IllegalArgumentException("argument for extras.current_user_id is null")
        }
        if (currentUserIdArgument == -1L) {
            throw IllegalArgumentException("argument for key " + "extras.current_user_id" + " - " + "is invalid (-1)")
        }
        val currentUserId: Long = currentUserIdArgument

        val workspaceArguments = arguments
        val workspaceIdArgument = workspaceArguments?.getLong("extras.workspace_id", -1L)
        if (workspaceArguments == null) {
            throw IllegalArgumentException("bundle is null for " + "extras.workspace_id")
        }
        if (workspaceIdArgument == null) {
            throw IllegalArgumentException("argument for extras.workspace_id is null")
        }
        if (workspaceIdArgument == -1L) {
            throw IllegalArgumentException("argument for key " + "extras.workspace_id" + " - " + "is invalid (-1)")
        }
        val workspaceId: Long = workspaceIdArgument

        // Every field is assigned before either coroutine is launched; both run in viewModelScope,
        // so they keep going after the view is destroyed.
        val viewModel = viewModel
        val browseChannelsType = getBrowseChannelsType()
        val theme = requireContext().theme
        viewModel.workspaceId = workspaceId
        viewModel.currentUserId = currentUserId
        viewModel.browseChannelsType = browseChannelsType
        // The item factory gets the application context together with this fragment's current
        // theme.
        viewModel.itemFactory = ChannelItemFactory(viewModel.getApplication<Application>(), theme)
        viewModel.viewModelScope.launch { viewModel.loadCurrentUser(currentUserId) }
        viewModel.viewModelScope.launch { viewModel.loadChannels(workspaceId, currentUserId) }
    }

    /**
     * Runs each time the menu is invalidated, including after every query change, so listeners are
     * re-attached and state restored on every pass.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        helper.updateErrorMenu()

        val searchItem = menu.findItem(R.id.menu_search_channel)
        // Expansion is recorded in viewModel.loading, so the check below re-expands the search
        // view when the menu is rebuilt.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                viewModel.loading = true
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewModel.loading = false
                return true
            }
        })
        if (viewModel.loading) {
            searchItem.expandActionView()
        }

        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = ""
        val query = viewModel.state.value?.query
        // The stored query is copied only into an empty SearchView, so a rebuild never overwrites
        // text already shown; false means it is not submitted.
        if (!query.isNullOrEmpty() && searchView.query.isNullOrEmpty()) {
            searchView.setQuery(query, false)
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false
            // Each keystroke updates viewModel.query; returning false leaves the SearchView's
            // default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.query.value = newText
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val adapter = ChannelListAdapter()
        adapter.setItemClickListener(object : ItemClickListener {
            // The channel is taken from adapter.items by groupPosition; childPosition and id are
            // not used. The detail screen receives the same two ids this fragment was given, plus
            // the channel id.
            override fun onItemClick(groupPosition: Int, childPosition: Int, id: Long) {
                val channelId = adapter.items[groupPosition].id

                val viewModel = viewModel

                // Create intent with extras.
                val application = viewModel.getApplication<Application>()
                val currentUserId = viewModel.currentUserId
                val workspaceId = viewModel.workspaceId
                val intent = Intent(application, ChannelDetailActivity::class.java)
                val extras = arrayOf(
                        "extras.current_user_id" to currentUserId,
                        "extras.workspace_id" to workspaceId,
                        "extras.channel_id" to channelId)
                intent.withExtras(*extras)
                startActivity(intent)
            }
        })

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = StickyHeadersLinearLayoutManager<ChannelListAdapter>(requireContext())
        recycler.adapter = adapter

        // Init empty and progress view together.
        val emptyView = view.findViewById<IllustrationEmptyView>(R.id.empty)
        val progressView = view.findViewById<ProgressBar>(R.id.progress)
        // One flipper coordinates the recycler, the empty illustration and the progress bar.
        val flipper = ProgressEmptyRecyclerFlipper(recycler, emptyView,
                progressView)

        flipper.j(adapter)
        flipper.l(true, false)

        // Observing with viewLifecycleOwner ties the observers to the view, so they are removed
        // when the view is destroyed, even if the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner, ChannelListObserver(adapter, flipper, emptyView,
                this))

        viewModel.queryLive.observe(viewLifecycleOwner, Observer { requireActivity().invalidateOptionsMenu() })
    }

    /**
     * Copied into viewModel.browseChannelsType in onCreate before the channel load starts.
     */
    abstract fun getBrowseChannelsType(): MembershipState

    /**
     * Subclasses decide how the empty illustration shows the given text.
     */
    abstract fun bindEmptyView(emptyView: IllustrationEmptyView, text: String)
}
