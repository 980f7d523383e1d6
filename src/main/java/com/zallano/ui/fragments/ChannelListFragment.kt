/*
 * Shows a workspace's channel list with a toolbar, search and a create-or-join menu. onCreate
 * reads the user and workspace ids from the arguments and gives them, with an item factory, to
 * ChannelListViewModel. It then starts loading the state and the channels. onViewCreated builds
 * the adapter, dividers and flipper and subscribes to the view model's state and channel list. The
 * loaded state also decides the menu. A navigation view model scoped to the parent fragment
 * records chosen channels, and its navigation events go, with the list and app bar, to a
 * ScrollToTopObserver.
 */
package com.zallano.ui.fragments

import app.ui.adapters.ChannelListAdapter
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.ui.widgets.IconEmptyView
import app.ui.divider.DeepDivider
import app.ui.divider.MaterialDivider
import com.zallano.util.requireAppCompatActivity as getBaseActivity
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import app.chat.messages.ChannelItemFactory
import kotlinx.coroutines.launch
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.ui.common.MembershipState
import app.conversation.detail.SearchMenuHandler
import com.zallano.util.setupToolbar
import viewmodel.TeamWorkspaceFilter as ChannelListQuery
import app.viewmodel.ChannelListViewModel
import app.viewmodel.MainNavigationViewModel

class ChannelListFragment : ToolbarFragment() {
    // The views its ButterKnife binding (ChannelListFragment_ViewBinding) sets.
    @JvmField var mProgressView: View? = null
    @JvmField var mEmptyView: IconEmptyView? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    companion object {
        @JvmField
        val TAG: String = ChannelListFragment::class.java.name
    }

    /**
     * Scoped to this fragment, so loads started in its viewModelScope survive a rebuilt view but
     * are cancelled once the fragment is finally destroyed.
     */
    val viewModel by viewModels<ChannelListViewModel>()
    /**
     * Owned by the parent fragment, so sibling fragments under the same parent share one instance;
     * requireParentFragment throws if this fragment has no parent fragment.
     */
    private val mainViewModel by viewModels<MainNavigationViewModel>({ requireParentFragment() })
    var searchMenuHandler: SearchMenuHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Both ids are required; argGetLong throws before the view model is touched if either is
        // absent or -1.
        val userId = arguments.argGetLong("extras.current_user_id")
        val workspaceId = arguments.argGetLong("extras.workspace_id")

        val theme = requireContext().theme
        // The ids and item factory are set before the refresh and the two loads below start.
        viewModel.userId = userId
        viewModel.workspaceId = workspaceId
        viewModel.itemFactory = ChannelItemFactory(viewModel.getApplication<Application>(), theme)
        viewModel.refresh.value = Unit
        val query = ChannelListQuery(workspaceId)
        // The two loads run as separate coroutines with no set order between them, both using the
        // same workspace query.
        viewModel.viewModelScope.launch { viewModel.loadState(query) }
        viewModel.viewModelScope.launch { viewModel.loadChannels(query) }

        searchMenuHandler = SearchMenuHandler(this, userId, workspaceId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (searchMenuHandler != null) {
            inflater.inflate(R.menu.search_simple, menu)
        }
        inflater.inflate(R.menu.channel_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_create_or_join_channel -> {
                navigate(viewModel.createBrowseChannelsIntent(MembershipState.NOT_JOINED))
            }
            else -> if (searchMenuHandler?.onSearchItemSelected(item) != true && !super.onOptionsItemSelected(item)) {
                return false
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        searchMenuHandler?.setSearchVisible(menu, true)

        val createJoinChannel = menu.findItem(R.id.menu_create_or_join_channel)
        // Hidden until state has loaded, and also when the user type is null or "GUEST"; a state
        // with userType "GUEST" hides the item, while any other non-null type shows it.
        createJoinChannel.isVisible = viewModel.state.value?.let {
            it.userType != null && it.userType != "GUEST"
        } ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the @JvmField views above and keeps the returned unbinder.
        unbinder = ButterKnife.bind(this, view)

        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)

        val baseActivity = getBaseActivity()
        baseActivity.setupToolbar(toolbar, getString(R.string.channels), false)
        setToolbar(toolbar)

        val channelListAdapter = ChannelListAdapter()
        channelListAdapter.itemClickListener = object : ItemClickListener {
            override fun onItemClick(adapterPosition: Int, viewType: Int, itemId: Long) {
                // View types 4 and 5 are the rows leading to unjoined and archived channels.
                when (viewType) {
                    4 -> navigate(viewModel.createBrowseChannelsIntent(MembershipState.NOT_JOINED))
                    5 -> navigate(viewModel.createBrowseChannelsIntent(MembershipState.ARCHIVED))
                    else -> {
                        // Any other row type is treated as a channel; its id is recorded in the
                        // parent-scoped view model instead of opening a screen here.
                        mainViewModel.setLastChosenChannel(itemId)
                    }
                }
            }
        }

        val theme = requireContext().theme
        // Accepts a position only if it is inside the adapter and the item there still has the
        // given id; with 3 items, position 3, or position 1 now holding a different id, gives
        // false. Both dividers share this check.
        val validator = { position: Int, id: Long ->
            position >= 0 && position < channelListAdapter.itemCount && id == channelListAdapter.items[position].id
        }
        val dividerPaddingLeft = ListItemPredicate(validator, 0)
        val divider = MaterialDivider(theme, dividerPaddingLeft)
        val deepDividerPaddingRight = DividerPredicate(validator)
        val deepDivider = DeepDivider(theme, deepDividerPaddingRight)

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = channelListAdapter
        recyclerView.addItemDecoration(divider)
        recyclerView.addItemDecoration(deepDivider)

        val progressBar: ProgressBar = view.findViewById(R.id.progress)
        val emptyView: IconEmptyView = view.findViewById(R.id.empty)
        emptyView.setOnClickListener(ClickHandler2(this, 1))

        val viewFlipper = ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressBar)

        viewFlipper.j(channelListAdapter)

        viewFlipper.l(true, false)
        // The observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again once for each new view.
        viewModel.state.observe(viewLifecycleOwner, ChannelListStateObserver(this, emptyView, 0))
        viewModel.channels.observe(viewLifecycleOwner, ListObserverDispatcher(channelListAdapter, viewFlipper, 0))
        mainViewModel.navigationEvents.observe(viewLifecycleOwner, ScrollToTopObserver(recyclerView, appBarLayout))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_channel_list, container, false)
    }
}

// Reads a required long argument; -1 stands for a missing value.
private fun Bundle?.argGetLong(key: String): Long {
    // getLong falls back to -1 when the key is absent, so a missing key and a stored -1 are both
    // rejected below.
    val value = this?.getLong(key, -1L)
    if (this == null) {
        throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
        throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
        throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
}
