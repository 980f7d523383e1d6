/*
 * Lists a workspace's public channels so the user can join them, then moves on to channel
 * management. The user and workspace ids come from the fragment arguments, and the channel list is
 * restored from saved state. When the view is created, the fragment asks the shared view model for
 * channels only if it is online and has none stored. The view model's channels result is stored
 * and passed to loadChannels, which restarts loader 1 with a bundle. onCreateLoader turns that
 * bundle into a JoinChannelListLoader, and onLoadFinished copies its items into the adapter. A
 * successful update result reruns the same loader path.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewCrossfader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import com.zallano.db.loader.JoinChannelListLoader
import com.zallano.db.loader.LoaderData
import com.zallano.model.Channel
import com.zallano.ui.adapters.JoinChannelsAdapter
import app.ui.divider.InsetDivider
import com.zallano.util.setupToolbar
import com.zallano.viewmodel.JoinChannelsViewModel
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ChannelManagementActivity
import com.zallano.ui.widgets.IconEmptyView

class JoinChannelsFragment : Fragment(), androidx.loader.app.LoaderManager.LoaderCallbacks<LoaderData<JoinChannelsAdapter.AdapterItem>> {
    // The views its ButterKnife binding (JoinChannelsFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mJoinChannelsContainer: View? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mNextButton: Button? = null
    @JvmField var mProgressBar: ProgressBar? = null
    @JvmField var mEmptyView: IconEmptyView? = null

    private lateinit var toolbar: Toolbar
    private lateinit var joinChannelsContainer: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var nextButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: IconEmptyView

    /**
     * Scoped to the host activity, so channels and updateResult outlive this fragment's view and
     * are shared with other fragments of that activity asking for the same type.
     */
    val viewModel by activityViewModels<JoinChannelsViewModel>()
    private val visibilitySwitcher = ViewCrossfader(1)

    private val adapter: JoinChannelsAdapter = JoinChannelsAdapter()

    /**
     * Last list received from the view model; saving it lets a recreated fragment skip the network
     * fetch and go straight to the loader.
     */
    private var channels: List<Channel> = emptyList()
    private var workspaceId: Long = -1L
    private var currentUserId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys give -1, while requireArguments throws if the fragment was created without
        // arguments.
        currentUserId = requireArguments().getLong(CURRENT_USER, -1L)
        workspaceId = requireArguments().getLong(WORKSPACE_ID, -1L)
        if (savedInstanceState != null) {
            // orEmpty turns a missing entry into an empty list, which makes onViewCreated fetch
            // again.
            channels = savedInstanceState.getParcelableArrayList<Channel>(CHANNELS).orEmpty().toList()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The ArrayList copy is needed because the Bundle API takes an ArrayList, while channels
        // is a read-only List.
        outState.putParcelableArrayList(CHANNELS, ArrayList(channels))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_join_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        joinChannelsContainer = view.findViewById(R.id.join_channels_container)
        recyclerView = view.findViewById(R.id.recycler)
        nextButton = view.findViewById(R.id.next_button)
        progressBar = view.findViewById(R.id.progress)
        emptyView = view.findViewById(R.id.empty)

        (activity as androidx.appcompat.app.AppCompatActivity?)?.setupToolbar(toolbar, "")
        // The button and the row click below both open the same screen with the same two ids.
        nextButton.setOnClickListener {
            ChannelManagementActivity.createIntent(
                requireContext(),
                currentUserId,
                workspaceId
            ).let(::startActivity)
        }

        // Position and view type are ignored, so every row opens channel management.
        adapter.clickListener = ItemClickListener { _, _, _ ->
            ChannelManagementActivity.createIntent(
                requireContext(),
                currentUserId,
                workspaceId
            ).let(::startActivity)
        }

        // Only rows of view type 1 react to the join button; clicks on other types do nothing
        // here.
        adapter.joinClickListener = ItemClickListener { position, viewType, _ ->
            when (viewType) {
                1 -> {
                    // position is used as an index into the adapter's current items.
                    val info = adapter.items[position]
                    viewModel.repository.channelManager.addUser(workspaceId, info.id, currentUserId, info.channel, 1)
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(InsetDivider(requireContext().theme, IndexPredicate(this)))

        visibilitySwitcher.e(joinChannelsContainer, progressBar)

        // The connectivity check comes first, so offline users see the no-connection message even
        // when a channel list was restored.
        if (!Twist.getAppComponent(requireContext()).networkMonitor.isConnected()) {
            showEmptyState(getString(R.string.no_connection))
        } else if (channels.isEmpty()) {
            // The fetched list arrives through the channels observer registered in
            // onActivityCreated.
            viewModel.loadPublicChannels(workspaceId)
        } else {
            loadChannels()
        }
    }

    /**
     * args is the bundle built in loadChannels; without it the loader gets -1 and a null list.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): androidx.loader.content.Loader<LoaderData<JoinChannelsAdapter.AdapterItem>> {
        val context = getContext()
        val workspaceId = args?.getLong(WORKSPACE_ID, -1L) ?: -1L
        val channels = args?.getParcelableArrayList<Channel>(CHANNELS)

        // The cast is unchecked at runtime, so items of the wrong type would only fail when the
        // adapter reads them.
        @Suppress("UNCHECKED_CAST")
        return JoinChannelListLoader(
            context,
            workspaceId,
            channels
        ) as androidx.loader.content.Loader<LoaderData<JoinChannelsAdapter.AdapterItem>>
    }

    override fun onLoadFinished(
        loader: androidx.loader.content.Loader<LoaderData<JoinChannelsAdapter.AdapterItem>>,
        data: LoaderData<JoinChannelsAdapter.AdapterItem>?
    ) {
        // Results delivered while the fragment is detached are dropped.
        if (isAdded) {
            // Null data or null items leave the previous rows in place, but the visibility switch
            // below still runs.
            data?.items?.let {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }

            visibilitySwitcher.e(progressBar, joinChannelsContainer)
        }
    }

    override fun onLoaderReset(loader: androidx.loader.content.Loader<LoaderData<JoinChannelsAdapter.AdapterItem>>) {

    }

    private fun loadChannels() {
        // An empty list starts no load, so the rows keep their last contents and the spinner is
        // replaced by the list container.
        if (channels.isNotEmpty()) {
            // restartLoader, unlike initLoader, discards any earlier load with id 1, so each new
            // list or successful update rebuilds the rows from the current channels.
            androidx.loader.app.LoaderManager.getInstance(this).restartLoader(
                1, Bundle().apply {
                    putLong(WORKSPACE_ID, workspaceId)
                    putParcelableArrayList(CHANNELS, ArrayList(channels))
                }, this
            )
        } else {
            visibilitySwitcher.e(progressBar, joinChannelsContainer)
        }
    }

    private fun showEmptyState(text: CharSequence) {
        emptyView.setTitle(text)
        visibilitySwitcher.e(progressBar, emptyView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so observers stop when the view is destroyed and receive the
        // latest value again for a new view. Registering here, after onViewCreated, means the
        // lateinit views are set before loadChannels runs.
        viewModel.channels.observe(viewLifecycleOwner, { result: List<Channel> ->
            channels = result
            loadChannels()
        })
        // A false result leaves the list as it is.
        viewModel.updateResult.observe(viewLifecycleOwner, { isSuccessful: Boolean -> if (isSuccessful) loadChannels() })
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The CURRENT_USER and WORKSPACE_ID keys are used for the arguments; WORKSPACE_ID and
         * CHANNELS are also reused in the loader bundle and the saved state.
         */
        const val CURRENT_USER = "extras.current_user_id"

        const val WORKSPACE_ID = "extras.workspace_id"

        const val CHANNELS = "extras.channels"
    }
}
