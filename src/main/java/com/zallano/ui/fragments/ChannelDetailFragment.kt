/*
 * Shows one channel's feed of threads on a toolbar screen and runs that channel's options menu,
 * confirmation dialogs and paging. onCreate checks the four launch arguments and sets up three
 * view models, taking channel ids from saved state where present. It starts each view model's
 * observation coroutines at most once per instance, then builds the list, post-menu and search
 * delegates that later callbacks depend on. onViewCreated connects the feed adapter, two scroll
 * listeners and three LiveData observers. Dialog results come back through onConfirmed,
 * onCancelled, onTextSubmitted and onChannelSelected. Every menu item stays hidden until the
 * channel state carries a permission manager.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.util.ClipboardUtils
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.AddMembersActivity
import com.zallano.ui.activities.ChannelInformationActivity
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.activities.PostDetailActivity
import app.ui.adapters.FeedAdapter
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.widgets.IllustrationEmptyView
import app.sync.MarkAllReadSync
import app.conversation.detail.InboxListBinder
import app.conversation.detail.SearchMenuHandler
import app.signin2.ScreenObserver as ChannelEventObserver
import com.zallano.util.requireAppCompatActivity
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import app.chat.messages.PostItemBuilder as PostSnippetFormatter
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.WeakHashMap
import app.list.holders.ClickDispatcher as SecondaryActionClickListener
import com.zallano.ui.adapters.holders.fromLongClickFunction
import app.observers.EditMode as MemberSelectionMode
import app.model.SendStatus
import observers.PostCreateEventObserver
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener
import app.permission.rule.Action2 as WorkspaceAction
import com.zallano.ui.fragments.FragmentClickListener2 as EmptyViewClickListener
import app.conversation.menu.PostMenuActions as DefaultPostMenuActions
import app.conversation.menu.PostMenuActions
import app.tabs.TabFactory.buildDefaultTabs as createReferenceProviders
import app.dialogs.SelectChannelDialog
import app.viewmodel.ChannelDetailViewModel.LoadState as LoadingState
import com.zallano.engine.analytics.Event
import app.util2.AvatarSource
import app.util2.TwistUrls
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import com.zallano.util.setActionBarSubtitle as setToolbarSubtitle
import com.zallano.util.setupToolbar
import com.zallano.util.withArguments
import app.viewmodel.ChannelDetailViewModel
import com.zallano.viewmodel.WorkspaceJoinChannelViewModel
import com.zallano.viewmodel.OpenPostCreateViewModel
import com.zallano.ui.fragments.ClickHandler2 as BottomPanelClickListener
import com.zallano.ui.fragments.EmptyStateObserver

/**
 * Serves as the listener for the confirmation, channel-picker and text-entry dialogs it uses. It
 * is also the intent factory handed to InboxListBinder and implements AvatarSource through getUri.
 */
class ChannelDetailFragment :
    ToolbarFragment(),
    ConfirmationDialog.ConfirmationListener,
    SelectChannelDialog.SelectChannelDialogListener,
    EditTextDialog.OnTextSubmitListener,
    InboxListBinder.IntentFactory,
    AvatarSource {
    // The views its ButterKnife binding (ChannelDetailFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    /**
     * onViewCreated does not read these fields. It finds its views with findViewById and keeps
     * them in locals.
     */
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mFab: com.google.android.material.floatingactionbutton.FloatingActionButton? = null
    @JvmField var mBannerContainer: View? = null
    @JvmField var mBannerButton: Button? = null
    @JvmField var mBannerTextView: TextView? = null
    @JvmField var mProgress: ProgressBar? = null
    @JvmField var mEmpty: IllustrationEmptyView? = null

    companion object {
        /**
         * Holds the fully qualified class name, so it is unique to this class.
         */
        @JvmField
        val TAG: String = ChannelDetailFragment::class.java.name

        // View models whose long-running work has already been started, held weakly.
        private val launchedViewModels: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

        /**
         * onCreate rejects -1 for any of the three ids, so callers must pass real ids. A missing
         * standalone flag is read as false.
         */
        @JvmStatic
        fun newInstance(currentUserId: Long, workspaceId: Long, channelId: Long, standalone: Boolean): ChannelDetailFragment {
            return ChannelDetailFragment().withArguments(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.standalone" to standalone
            )
        }
    }

    /**
     * Set in onCreate from the extras.standalone argument.
     */
    var isStandalone: Boolean = false
    /**
     * These three delegates are assigned only at the end of onCreate. Menu, dialog and save-state
     * callbacks that run before that would throw UninitializedPropertyAccessException.
     */
    lateinit var listDelegate: InboxListBinder<ChannelDetailFragment>
    lateinit var bottomSheetDelegate: PostMenuActions<ChannelDetailFragment>
    lateinit var searchMenuDelegate: SearchMenuHandler
    /**
     * These view models are scoped to the fragment and outlive configuration changes. A recreated
     * fragment can receive the same instances, which is why launchedViewModels guards their
     * launches.
     */
    val channelViewModel by viewModels<ChannelDetailViewModel>()
    val postCreateViewModel by viewModels<OpenPostCreateViewModel>()
    val channelDataViewModel by viewModels<WorkspaceJoinChannelViewModel>()

    /**
     * The order matters here. The arguments are checked first, then each view model gets its ids
     * and helpers before its coroutines start, and the delegates are built last because later
     * callbacks need them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not run for this
        // fragment.
        setHasOptionsMenu(true)
        //arguments:
        val currentUserIdArgs = arguments
        // A missing key returns the default -1L, which the third check rejects. A null bundle
        // makes the safe call return null, which the first check catches.
        val currentUserIdArg = currentUserIdArgs?.getLong("extras.current_user_id", -1L)
        if (currentUserIdArgs == null) throw IllegalArgumentException("bundle is null for extras.current_user_id")
        if (currentUserIdArg == null) throw IllegalArgumentException("argument for extras.current_user_id is null")
        if (currentUserIdArg == -1L) throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        val currentUserId: Long = currentUserIdArg

        val workspaceIdArgs = arguments
        val workspaceIdArg = workspaceIdArgs?.getLong("extras.workspace_id", -1L)
        if (workspaceIdArgs == null) throw IllegalArgumentException("bundle is null for extras.workspace_id")
        if (workspaceIdArg == null) throw IllegalArgumentException("argument for extras.workspace_id is null")
        if (workspaceIdArg == -1L) throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        val workspaceId: Long = workspaceIdArg

        val channelIdArgs = arguments
        val channelIdArg = channelIdArgs?.getLong("extras.channel_id", -1L)
        if (channelIdArgs == null) throw IllegalArgumentException("bundle is null for extras.channel_id")
        if (channelIdArg == null) throw IllegalArgumentException("argument for extras.channel_id is null")
        if (channelIdArg == -1L) throw IllegalArgumentException("argument for key extras.channel_id - is invalid (-1)")
        val channelId: Long = channelIdArg

        val standaloneArgs = arguments
        // getBoolean returns false for a missing key, so an absent standalone flag is never
        // rejected.
        val standaloneArg = standaloneArgs?.getBoolean("extras.standalone")
        if (standaloneArgs == null) throw IllegalArgumentException("bundle is null for extras.standalone")
        if (standaloneArg == null) throw IllegalArgumentException("argument for extras.standalone is null")
        isStandalone = standaloneArg

        // init viewModels:
        val viewModel = channelViewModel
        // requireContext throws if the fragment is not attached, but onCreate runs only after
        // attach.
        val theme = requireContext().theme
        viewModel.currentUserId = currentUserId
        viewModel.workspaceId = workspaceId
        // A channel id saved by onSaveInstanceState takes priority over the argument. For example,
        // argument 10 with saved 12 gives the view model channelId 12. A saved bundle without the
        // key throws.
        val savedChannelState = savedInstanceState?.getBundle("viewmodel.state.ChannelDetailViewModel")
        val restoredChannelId: Long
        if (savedChannelState != null) {
            restoredChannelId = savedChannelState.getLong("extras.channel_id", -1L)
            if (restoredChannelId == -1L) throw IllegalArgumentException("argument for key extras.channel_id - is invalid (-1)")
        } else {
            restoredChannelId = channelId
        }
        viewModel.channelId = restoredChannelId
        val application = viewModel.getApplication<Application>()
        // This must come before snippetFormatter is built, because snippetFormatter reads
        // viewModel.referenceProviders.
        viewModel.referenceProviders = createReferenceProviders(application, theme, currentUserId)
        // The same SystemMessageFactory instance goes to workspaceUsers and into the name
        // formatter.
        val workspaceUsers = SystemMessageFactory(application, workspaceId)
        viewModel.workspaceUsers = workspaceUsers
        viewModel.userNameFormatter = SnippetFormatter(application, currentUserId, workspaceUsers, false)
        viewModel.snippetFormatter = PostSnippetFormatter(
            application,
            theme,
            viewModel.markupProcessor,
            viewModel.referenceProviders,
            currentUserId,
            false,
            false
        )
        viewModel.itemMapper = ChannelDetailViewModel.ErrorStateFactory(application, viewModel.sessionStorage, currentUserId)
        // This assignment runs on every onCreate, including recreation, unlike the guarded
        // launches below.
        viewModel.refreshTrigger.value = Unit
        // add returns false when the same view model instance is already in the set, so recreation
        // does not start a second set of collectors. Weak keys let cleared view models drop out of
        // the set. The coroutines run in viewModelScope, so they end when the view model is
        // cleared.
        if (launchedViewModels.add(viewModel)) {
            viewModel.viewModelScope.launch { viewModel.observeChannel(workspaceId, channelId) }
            viewModel.viewModelScope.launch { viewModel.observeThreads(workspaceId, channelId) }
            viewModel.viewModelScope.launch { viewModel.observeMembers(workspaceId, channelId) }
        }

        val postViewModel = postCreateViewModel
        val initialChannelId: Long? = channelId
        postViewModel.currentUserId = currentUserId
        postViewModel.workspaceId = workspaceId
        val restoredPostChannelId = savedInstanceState
            ?.getBundle("viewmodel.state.OpenPostCreateViewModel")
            ?.getLong("extras.channel_id", -1L)
        // A saved id takes priority over the argument. With no saved state, the channelId argument
        // is used.
        postViewModel.channelId = restoredPostChannelId ?: initialChannelId ?: -1L
        if (launchedViewModels.add(postViewModel)) {
            postViewModel.viewModelScope.launch { postViewModel.loadWorkspace(workspaceId, initialChannelId, currentUserId) }
            if (initialChannelId != -1L) {
                postViewModel.viewModelScope.launch { postViewModel.loadChannel(workspaceId, initialChannelId) }
            }
        }

        // This view model only receives its ids here. Nothing is launched for it in onCreate.
        val dataViewModel = channelDataViewModel
        dataViewModel.currentUserId = currentUserId
        dataViewModel.workspaceId = workspaceId
        dataViewModel.channelId = channelId

        // bottomSheetDelegate receives savedInstanceState so it can read back what its saveState
        // wrote in onSaveInstanceState.
        listDelegate = InboxListBinder(this, currentUserId)
        bottomSheetDelegate = DefaultPostMenuActions(this, currentUserId, savedInstanceState)
        searchMenuDelegate = SearchMenuHandler(this, currentUserId, workspaceId)
    }

    /**
     * Requires channelState to be Success; any other state makes the cast throw
     * ClassCastException. The channel goes as the thread's preview channel only when the user has
     * not joined it; a joined or archived channel is passed as null.
     */
    override fun createIntent(channelId: Long, threadId: Long): Intent {
        val viewModel = channelViewModel
        val channel = (viewModel.channelState.value as ChannelDetailViewModel.LoadState.Success).channel
        return PostDetailActivity.createIntent(
            viewModel.getApplication<Application>(),
            viewModel.currentUserId,
            viewModel.workspaceId,
            viewModel.channelId,
            threadId,
            -1L,
            false,
            channel.takeIf { !it.archived && !it.joined }
        )
    }

    /**
     * Both menu resources are inflated into the same menu. Item visibility is set afterwards in
     * onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_simple, menu)
        inflater.inflate(R.menu.channel_detail, menu)
    }

    /**
     * Every cancelled request code goes to the post-menu delegate, including the codes of dialogs
     * opened from this fragment's own menu.
     */
    override fun onCancelled(requestCode: Int) {
        bottomSheetDelegate.cancelDelete(requestCode)
    }

    /**
     * Each handled branch falls through to return true. Any other item goes to the search delegate
     * first and then to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_information -> {
                val viewModel = channelViewModel
                val application = viewModel.getApplication<Application>()
                // Request code 1 is started here. onActivityResult finishes the host activity when
                // it returns RESULT_OK.
                startActivityForResult(
                    ChannelInformationActivity.createIntent(application, viewModel.currentUserId, viewModel.workspaceId, viewModel.channelId),
                    1
                )
            }

            R.id.menu_mark_all_read -> {
                // If the state, the channel or its name is null, no dialog is shown, but the item
                // still counts as handled.
                channelViewModel.state.value?.channel?.name?.also { name ->
                    ConfirmationDialog.newInstanceWithModelName(7, name).show(childFragmentManager, null)
                }
            }

            R.id.menu_channel_archive -> {
                channelViewModel.state.value?.channel?.name?.also { name ->
                    ConfirmationDialog.newInstanceWithModelName(5, name).show(childFragmentManager, null)
                }
            }

            R.id.menu_channel_delete -> {
                channelViewModel.state.value?.channel?.name?.also { name ->
                    ConfirmationDialog.newInstanceWithModelName(27, name).show(childFragmentManager, null)
                }
            }

            R.id.menu_channel_email -> {
                val viewModel = channelViewModel
                startActivity(
                    EmailLoopInActivity.createIntent(viewModel.getApplication(), viewModel.workspaceId, viewModel.channelId, -1L, -1L, "CHANNEL")
                )
            }

            R.id.menu_channel_leave -> {
                val open = channelViewModel.state.value?.channel?.open
                // An open channel gets code 3 and any other channel, including an unknown one,
                // gets code 4. onConfirmed handles both codes the same way.
                ConfirmationDialog.newInstance(if (open == true) 3 else 4).show(childFragmentManager, null)
            }

            R.id.menu_channel_link -> {
                val activity = requireActivity()
                val viewModel = channelViewModel
                // This builds the same URL that getUri returns.
                val url = TwistUrls.buildThreadUrl(viewModel.channelId, viewModel.workspaceId)
                ClipboardUtils.copyToClipboard(activity, url)
                FeedbackHelper.showFragmentToastResWithDuration(this, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG)
            }

            R.id.menu_channel_users -> {
                val viewModel = channelViewModel
                val application = viewModel.getApplication<Application>()
                // This cast throws ClassCastException unless channelState is Success.
                val channel = (viewModel.channelState.value as ChannelDetailViewModel.LoadState.Success).channel
                startActivity(AddMembersActivity.createIntent(application, viewModel.workspaceId, channel, MemberSelectionMode.EDIT, true))
            }

            else -> return searchMenuDelegate.onSearchItemSelected(item) || super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * toolbarHelper is updated before the early return, so it runs even while the items are
     * hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        toolbarHelper.onPrepareOptionsMenu()
        // A missing state counts as having no unreads.
        val hasUnreads = channelViewModel.state.value?.channelHasUnreads ?: false
        val permissions = channelViewModel.state.value?.channelPermissionManager
        // With no state or no permission manager, every item is hidden, the search item included.
        if (permissions == null) {
            menu.forEach { it.isVisible = false }
            return
        }
        searchMenuDelegate.setSearchVisible(menu, permissions.canSearch)
        // Mark-all-read needs both the permission and at least one unread.
        menu.findItem(R.id.menu_mark_all_read).isVisible = permissions.canMarkAllRead && hasUnreads
        menu.findItem(R.id.menu_information).isVisible = permissions.canViewInformation
        menu.findItem(R.id.menu_channel_users).isVisible = permissions.canManageMembers
        // Email loop-in needs write access and the workspace setting to be on.
        menu.findItem(R.id.menu_channel_email).isVisible = !permissions.isReadOnly && permissions.workspace.isEmailLoopInEnabled()
        menu.findItem(R.id.menu_channel_link).isVisible = permissions.canCopyLink
        menu.findItem(R.id.menu_channel_leave).isVisible = permissions.canLeave()
        menu.findItem(R.id.menu_channel_delete).isVisible = permissions.role.isAllowed(WorkspaceAction.Write.INSTANCE)
        menu.findItem(R.id.menu_channel_archive).isVisible = permissions.canArchive()
    }

    /**
     * The post-menu delegate saves first. Each view model's channel id then goes into its own
     * bundle, under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        bottomSheetDelegate.saveState(outState)
        channelViewModel.run {
            outState.putBundle("viewmodel.state.ChannelDetailViewModel", bundleOf(
                    "extras.channel_id" to channelId
            ))
        }
        postCreateViewModel.run {
            outState.putBundle("viewmodel.state.OpenPostCreateViewModel", bundleOf(
                    "extras.channel_id" to channelId
            ))
        }
    }

    /**
     * ButterKnife binding runs first. The toolbar is then set up with an empty title, and the
     * subtitle is filled in later as the list scrolls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        requireAppCompatActivity().setupToolbar(toolbar, "")
        setToolbar(toolbar)
        val bottomPanelContainer: View = view.findViewById(R.id.bottom_panel_container)
        val bottomPanelText: TextView = view.findViewById(R.id.bottom_panel_text)
        val bottomPanelButton: Button = view.findViewById<Button>(R.id.bottom_panel_button).apply {
            setOnClickListener(BottomPanelClickListener(this@ChannelDetailFragment, 0))
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        val progress: ProgressBar = view.findViewById(R.id.progress)
        val emptyView: IllustrationEmptyView = view.findViewById<IllustrationEmptyView>(R.id.empty).apply {
            setPrimaryButtonClickListener(EmptyViewClickListener(this@ChannelDetailFragment, 0))
            setSecondaryButtonClickListener(SecondaryActionClickListener(this@ChannelDetailFragment, 1))
        }
        val adapter = FeedAdapter(Glide.with(this), false)
        // Only posts with SYNCED status open the post menu, and only once state is loaded. In that
        // case requireNotNull throws if channels or channel is missing. Returning true consumes
        // the long click, and false lets it pass on.
        adapter.onItemLongClickListener = fromLongClickFunction { position: Int, _: Int, _: Long ->
            val state = channelViewModel.state.value
            val post = adapter.items[position]
            if (state != null && post.state == SendStatus.SYNCED) {
                val delegate = bottomSheetDelegate
                val channels = requireNotNull(state.channels)
                val channel = requireNotNull(state.channel)
                bindMessageItem(delegate, post, channels, channel.archived)
                true
            } else {
                false
            }
        }
        // The list delegate takes over the adapter, list, progress bar and empty view. Items and
        // loading display flow through it.
        listDelegate.bind(adapter, recyclerView, progress, emptyView)
        // This cast needs a LinearLayoutManager on the RecyclerView by this point. A null or
        // different manager throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(ChannelPostsHelper(channelViewModel.pageSize, this))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) for an empty
            // list, so the subtitle shows the title in that case.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateToolbarSubtitle(layoutManager.findFirstVisibleItemPosition())
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })
        // These observers are tied to viewLifecycleOwner, so they detach when the view is
        // destroyed and are not duplicated when it is recreated.
        channelViewModel.state.observe(
            viewLifecycleOwner,
            EmptyStateObserver(this, layoutManager, emptyView, bottomPanelContainer, bottomPanelText, bottomPanelButton)
        )
        postCreateViewModel.events.observe(viewLifecycleOwner, PostCreateEventObserver(this, 4))
        channelDataViewModel.workspaceIdData.observe(viewLifecycleOwner, ChannelEventObserver(this, 4))
    }

    override fun onTextSubmitted(requestCode: Int, text: String) {
        bottomSheetDelegate.onTitleEntered(requestCode, text)
    }

    /**
     * This uses the same channel and workspace ids as the copy-link menu item, so both give the
     * same URL.
     */
    override fun getUri(): Uri {
        return channelViewModel.run {
                TwistUrls.buildThreadUrl(channelId, workspaceId).toUri()
            }
    }

    // Request codes of the confirmation dialogs opened from the options menu.
    override fun onConfirmed(requestCode: Int) {
        when (requestCode) {
            3, 4 -> {
                val viewModel = channelViewModel
                val manager = Twist.getAppComponent(viewModel.getApplication<Application>()).dataManager
                manager.removeChannelUser(viewModel.workspaceId, viewModel.channelId, viewModel.currentUserId, 1)
                // finishEvent is set as soon as removeChannelUser returns, without any result
                // being checked.
                viewModel.finishEvent.value = null
            }

            // Archive and unarchive go through the view model rather than through the data manager
            // directly.
            5 -> channelViewModel.setArchived(true)

            6 -> channelViewModel.setArchived(false)

            7 -> {
                val viewModel = channelViewModel
                val manager = Twist.getAppComponent(viewModel.getApplication<Application>()).dataManager
                val workspaceId = viewModel.workspaceId
                val channelId = viewModel.channelId
                // The sync is given to the data manager's executor instead of running inline. Its
                // label includes the channel id, for example "markAllReadInChannel: 42".
                manager.executor.execute(MarkAllReadSync("markAllReadInChannel: $channelId", manager, workspaceId, channelId, 1))
            }

            27 -> {
                val viewModel = channelViewModel
                val manager = Twist.getAppComponent(viewModel.getApplication<Application>()).dataManager
                manager.deleteChannel(viewModel.workspaceId, viewModel.channelId, 1)
            }

            else -> bottomSheetDelegate.onDeleteDialogResult(requestCode)
        }
    }

    override fun onChannelSelected(channelId: Long) {
        // A channel chosen in the channel picker completes the post-menu delegate's move.
        bottomSheetDelegate.confirmMove(channelId)
    }

    /**
     * Position 0 clears the subtitle and any other position shows toolbarTitle. For example, 0
     * gives null, while 5 or -1 gives the title, or null when there is no state.
     */
    fun updateToolbarSubtitle(firstVisiblePosition: Int) {
        if (firstVisiblePosition == 0) {
            requireAppCompatActivity().setToolbarSubtitle(null)
        } else {
            requireAppCompatActivity().setToolbarSubtitle(channelViewModel.state.value?.toolbarTitle)
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Codes 1 and 2 then finish the host activity, and
     * every other code is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            1, 2 -> requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_posts_list, container, false)
    }

    /**
     * This paging listener counts only post rows and loads older threads through the data manager,
     * skipping the request while a load is running.
     */
    class ChannelPostsHelper(pageSize: Int, private val fragment: ChannelDetailFragment) : PaginationScrollListener(pageSize) {
        /**
         * Each call walks the whole adapter. For example, 25 rows of which 20 have view types 1 to
         * 3 give a count of 20, so header or status rows do not skew the page math.
         */
        override fun countItems(view: RecyclerView): Int {
            val adapter = view.adapter as FeedAdapter
            // Only post rows (view types 1 to 3) are counted.
            return (0 until adapter.itemCount).count { position ->
                adapter.getItemViewType(position).let { viewType -> viewType == 1 || viewType == 2 || viewType == 3 }
            }
        }

        /**
         * Only DOWN (the end that loads older threads) is handled. It reports true even while a load is already in progress;
         * the check only skips sending a second sync and fetch.
         */
        override fun onLoadMore(reason: PaginationScrollListener.Direction): Boolean {
            return when (reason) {
                PaginationScrollListener.Direction.DOWN -> {
                    val viewModel = fragment.channelViewModel
                    // A load already in progress skips both the analytics event and the fetch.
                    if (viewModel.loadingState.value !is LoadingState.Loading) {
                        val application = viewModel.getApplication<Application>()
                        // The pagination event is started with flush = false before the fetch is
                        // requested.
                        Twist.getAppComponent(application).analyticsManager.startDefault(
                            Event.Type.ChannelPagination(viewModel.workspaceId, viewModel.channelId),
                            flush = false
                        )
                        Twist.getAppComponent(application).dataManager.fetchChannelThreads(viewModel.workspaceId, viewModel.channelId, 2)
                    }
                    true
                }
                else -> false
            }
        }
    }
}
