/*
 * Shows an inbox feed of posts and lets the user act on them from the menu, with swipes, by
 * long-pressing a post or through dialogs. onAttach takes the intent provider from the
 * application, and onCreate reads the user id, workspace id and inbox type from the arguments,
 * builds the helper delegates and sends a configuration event to InboxViewModel. onViewCreated
 * then wires the adapter, swipe controller, pagination listener and LiveData observers to the
 * inflated views. The options menu is rebuilt from the view model's current state. Dialog
 * callbacks are routed either back to the view model or to the post menu delegate.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import app.conversation.menu.InboxPostMenu
import butterknife.ButterKnife
import callbacks.IntentActionCallback
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import app.ui.adapters.FeedAdapter
import com.zallano.util.getThemeColor as resolveThemeAttr
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.viewmodel.InboxViewModel
import app.util2.ActivityIntentContract
import app.util2.ChatIntent
import com.zallano.util.locatorViewModels as appViewModels
import com.zallano.util.setupToolbar as setUpActionBar
import com.zallano.util.withArguments
import app.conversation.detail.InboxEmptyViewObserver
import app.conversation.detail.InboxFragmentDelegate
import app.conversation.detail.InboxListBinder
import app.conversation.detail.InboxViewModelProvider
import app.conversation.detail.SearchMenuHandler
import app.dialogs.SelectChannelDialog
import com.zallano.util.requireTintedDrawable
import com.zallano.ui.adapters.holders.longClickListener
import app.intent.IntentProvider
import com.zallano.util.requireAppCompatActivity
import com.zallano.model.InboxType
import app.model.SendStatus
import app.viewmodel.MainNavigationViewModel
import app.observers.UiUpdateObserver
import io.melnolor.recyclerviewext.pagination.PaginationScrollListener
import app.repo.InboxRepository
import com.zallano.ui.util.SwipeHelper as SwipeActionController

class InboxFragment : ToolbarFragment(),
        ConfirmationDialog.ConfirmationListener,
        SelectChannelDialog.SelectChannelDialogListener,
        EditTextDialog.OnTextSubmitListener,
        InboxListBinder.IntentFactory {
    // The views its ButterKnife binding (InboxFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mFab: com.google.android.material.floatingactionbutton.FloatingActionButton? = null
    @JvmField var mProgress: ProgressBar? = null
    @JvmField var mEmpty: IllustrationEmptyView? = null

    /**
     * Public because InboxPaginationListener sends NextPageEvent through fragment.viewModel.
     */
    val viewModel by appViewModels<InboxViewModel>()
    /**
     * Scoped to the parent fragment, so it is shared with that parent, and requireParentFragment
     * throws when this fragment is not nested in another one.
     */
    private val threadViewModel by viewModels<MainNavigationViewModel>({ requireParentFragment() })

    /**
     * Assigned in onAttach, which runs before onViewCreated builds IntentMapperContract from it.
     */
    lateinit var intentMapper: IntentProvider<ChatIntent>

    /**
     * The delegates below are created in onCreate; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listDelegate: InboxListBinder<InboxFragment>
    private lateinit var bottomSheetDelegate: InboxPostMenu
    private lateinit var searchMenuDelegate: SearchMenuHandler
    private lateinit var swipeDelegate: InboxFragmentDelegate
    private lateinit var emptyViewDelegate: InboxViewModelProvider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the application object is not a Twist.
        intentMapper = (context.applicationContext as Twist).workQueue
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Both ids are read with -1 as the default, so a missing key and a stored -1 are rejected
        // alike. For example, newInstance(5, 9) yields currentUserId 5, workspaceId 9 and type
        // INBOX, while a bundle without extras.workspace_id yields -1 and require throws
        // IllegalArgumentException.
        val currentUserIdArguments = arguments
                ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        val currentUserId = currentUserIdArguments.getLong("extras.current_user_id", -1L)
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceIdArguments = arguments
                ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        val workspaceId = workspaceIdArguments.getLong("extras.workspace_id", -1L)
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val inboxType = arguments?.let {
            (it.getSerializable("extras.type")
                    ?: throw IllegalArgumentException("argument for extras.type is null")) as InboxType
        }
        // The type is required; the cast fails if the stored value is not an InboxType.
        requireNotNull(inboxType)
        listDelegate = InboxListBinder(this, currentUserId)
        // savedInstanceState lets the post menu restore what saveState wrote in
        // onSaveInstanceState; it is null on a first creation.
        bottomSheetDelegate = InboxPostMenu(this, currentUserId, savedInstanceState)
        searchMenuDelegate = SearchMenuHandler(this, currentUserId, workspaceId)
        swipeDelegate = InboxFragmentDelegate(this)
        emptyViewDelegate = InboxViewModelProvider(this)
        // Sent on every onCreate, so a recreated fragment configures the view model again with the
        // fresh context and theme.
        viewModel.sendEvent(
                InboxViewModel.ConfigurationEvent(
                        context = requireContext(),
                        theme = requireContext().theme,
                        currentUserId = currentUserId,
                        workspaceId = workspaceId,
                        type = inboxType
                )
        )
    }

    override fun createIntent(channelId: Long, postId: Long): Intent {
        error("Unsupported operation")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Both menu resources are inflated into the same menu; onPrepareOptionsMenu then enables
        // or hides their items.
        inflater.inflate(R.menu.inbox, menu)
        inflater.inflate(R.menu.search_simple, menu)
    }

    override fun onCancelled(requestId: Int) {
        // Any cancelled request id is forwarded, including 16 and 17 from the mark-all
        // confirmations.
        bottomSheetDelegate.cancelDelete(requestId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_active_threads -> {
                viewModel.sendEvent(InboxViewModel.OnInboxTypeSelectEvent(InboxType.INBOX))
            }
            R.id.menu_done_threads -> {
                viewModel.sendEvent(InboxViewModel.OnInboxTypeSelectEvent(InboxType.DONE))
            }
            R.id.menu_mark_all_done -> {
                // Request ids 16 and 17 are matched again in onConfirmed, so a change to either
                // must be made in both places. When no confirmation is needed, the event is sent
                // immediately.
                if (ConfirmationDialog.shouldShowConfirmation(requireContext(), 16)) {
                    ConfirmationDialog.newInstance(16)
                        .show(childFragmentManager, null)
                } else {
                    viewModel.sendEvent(InboxViewModel.MarkAllDoneInInboxEvent)
                }
            }
            R.id.menu_mark_all_read -> {
                if (ConfirmationDialog.shouldShowConfirmation(requireContext(), 17)) {
                    ConfirmationDialog.newInstance(17)
                        .show(childFragmentManager, null)
                } else {
                    viewModel.sendEvent(InboxViewModel.MarkAllReadInInboxEvent)
                }
            }
            else -> {
                // Items not listed above go first to the search handler and then to the
                // superclass; false is returned only when neither of them consumes the item.
                if (!searchMenuDelegate.onSearchItemSelected(item) && !super.onOptionsItemSelected(item)) {
                    return false
                }
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        searchMenuDelegate.setSearchVisible(menu, true)
        val inboxType: InboxType
        val hasItems: Boolean
        val hasUnreadInInbox: Boolean
        // Only the Loaded and Waiting states change the menu; any other state returns early and
        // leaves the items as they were inflated. Waiting counts as having items, so mark-all-done
        // stays visible in INBOX while loading.
        when (val state = viewModel.stateData.value) {
            is InboxViewModel.Loaded -> {
                inboxType = state.type
                hasUnreadInInbox = state.hasUnread
                // Null items count as empty, which hides mark-all-done.
                hasItems = state.items?.isNotEmpty() ?: false
            }
            is InboxViewModel.Waiting -> {
                inboxType = state.type
                hasUnreadInInbox = false
                hasItems = true
            }
            else -> return
        }
        // Example: a Loaded DONE state with items enables active threads, disables done threads
        // and hides both mark-all actions, because they require INBOX.
        val archiveItem = menu.findItem(R.id.menu_active_threads)
        archiveItem.isEnabled = inboxType != InboxType.INBOX
        menu.findItem(R.id.menu_done_threads).isEnabled = inboxType != InboxType.DONE
        menu.findItem(R.id.menu_mark_all_done).isVisible = inboxType == InboxType.INBOX && hasItems
        menu.findItem(R.id.menu_mark_all_read).isVisible = inboxType == InboxType.INBOX && hasUnreadInInbox
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The post menu writes its state here and reads it back through the savedInstanceState
        // passed in onCreate.
        bottomSheetDelegate.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ButterKnife fills the m-prefixed fields, and the returned unbinder is kept in the
        // inherited property.
        unbinder = ButterKnife.bind(this, view)
        val glide = Glide.with(this)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // The action bar gets an empty title.
        requireAppCompatActivity().setUpActionBar(toolbar, "", false)
        setToolbar(toolbar)
        // Despite the name, this is the AppBarLayout; it is handed to LiveDataObserver for the
        // navigation events.
        val swipeRefreshLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<IllustrationEmptyView>(R.id.empty)
        emptyView.setGlide(glide)
        val adapter = FeedAdapter(
                glide,
                true)
        // Long click opens the post menu, only for synced posts of a loaded inbox.
        adapter.onItemLongClickListener = longClickListener { position, _, _ ->
            val state = viewModel.stateData.value
            // The position indexes adapter.items directly; only a SYNCED post in a Loaded state
            // opens the menu, and it receives the state's channels.
            val message = adapter.items[position]
            if (state is InboxViewModel.Loaded && message.state == SendStatus.SYNCED) {
                bottomSheetDelegate.bindMessageItem(message, state.channels, true)
                true
            } else {
                false
            }
        }
        // The list binder owns the adapter, the list and the empty and progress views from here
        // on.
        listDelegate.bind(
                adapter = adapter,
                listView = recyclerView,
                emptyView = emptyView,
                progressView = progressBar
        )
        // The swipe delegate needs the adapter and all three actions before the controller's
        // listeners are attached below.
        swipeDelegate.adapter = adapter
        with(swipeDelegate.fragment.requireContext()) {
            swipeDelegate.swipeSaveAction = SwipeActionController.SwipeAction(
                    normal = requireTintedDrawable(R.drawable.ic_swipe_saved_normal),
                    activated = requireTintedDrawable(R.drawable.ic_swipe_saved_activated),
                    backgroundColor = theme.resolveThemeAttr(R.attr.colorSwipeSavedBackground),
                    false
            )
            // The done and undone actions share the colorSwipeDoneBackground attribute; only the
            // save action uses its own color.
            swipeDelegate.swipeDoneAction = SwipeActionController.SwipeAction(
                    normal = requireTintedDrawable(R.drawable.ic_swipe_done_normal),
                    activated = requireTintedDrawable(R.drawable.ic_swipe_done_activated),
                    backgroundColor = theme.resolveThemeAttr(R.attr.colorSwipeDoneBackground),
                    true
            )
            swipeDelegate.swipeActiveAction = SwipeActionController.SwipeAction(
                    normal = requireTintedDrawable(R.drawable.ic_swipe_undone_normal),
                    activated = requireTintedDrawable(R.drawable.ic_swipe_undone_activated),
                    backgroundColor = theme.resolveThemeAttr(R.attr.colorSwipeDoneBackground),
                    true
            )
            val actionSize = resources.getDimensionPixelSize(R.dimen.standard_big_spacing)
            // Worked example: if standard_big_spacing is 32 px and standard_icon_size_small is 48
            // px, swipeThreshold is 32*2+48 = 112 px and iconMargin is 32 px.
            val actionVisibleSize = actionSize * 2 + resources.getDimensionPixelSize(R.dimen.standard_icon_size_small)
            swipeDelegate.swipeController = SwipeActionController(
                    swipeThreshold = actionVisibleSize,
                    iconMargin = actionSize
            )
        }
        // The touch listener and the ItemTouchHelper callback come from the same controller
        // instance, which must already exist, so these lines follow its creation.
        recyclerView.setOnTouchListener(swipeDelegate.swipeController.touchListener)
        ItemTouchHelper(swipeDelegate.swipeController.itemTouchHelperCallback).attachToRecyclerView(recyclerView)
        swipeDelegate.section = null
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        InboxFragmentDelegate.getViewModel(swipeDelegate).stateData.observe(swipeDelegate.fragment.viewLifecycleOwner,
                ResultObserver2(swipeDelegate, 2))
        (emptyViewDelegate.viewModel.value as InboxViewModel).stateData.observe(viewLifecycleOwner, InboxEmptyViewObserver(kotlin.jvm.internal.Ref.ObjectRef<Any>(),
                emptyViewDelegate, emptyView))
        // The page size comes from the InboxRepository registered in the view model's locator.
        val pageSize = viewModel.channelLocator.get(InboxRepository::class.java).pageSize
        recyclerView.addOnScrollListener(InboxPaginationListener(pageSize, this))
        viewModel.stateData.observe(viewLifecycleOwner, UiUpdateObserver(this, 3))
        // IntentMapperContract turns the returned intent into an IntentAction for
        // IntentActionCallback; the launcher is handed to ContentEventObserver, which observes
        // feedbackData.
        val intentContactLauncher = registerForActivityResult(
                IntentMapperContract(intentMapper), IntentActionCallback(this))
        viewModel.feedbackData.observe(viewLifecycleOwner, ContentEventObserver(this, intentContactLauncher,
                view))
        threadViewModel.navigationEvents.observe(viewLifecycleOwner,
                LiveDataObserver(recyclerView, swipeRefreshLayout, 2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? = inflater.inflate(R.layout.fragment_inbox, container, false)

    override fun onChannelSelected(channelId: Long) {
        // The channel picked in SelectChannelDialog completes a move started from the post menu.
        bottomSheetDelegate.confirmMove(channelId)
    }

    override fun onConfirmed(requestId: Int) {
        // Ids other than 16 and 17 are treated as delete confirmations from the post menu.
        when (requestId) {
            16 -> {
                viewModel.sendEvent(InboxViewModel.MarkAllDoneInInboxEvent)
            }
            17 -> {
                viewModel.sendEvent(InboxViewModel.MarkAllReadInInboxEvent)
            }
            else -> bottomSheetDelegate.onDeleteDialogResult(requestId)
        }
    }

    override fun onTextSubmitted(requestId: Int, newText: String) {
        // The request id lets the post menu match the submitted title to the edit that asked for
        // it.
        bottomSheetDelegate.onTitleEntered(requestId, newText)
    }

    /**
     * Result of parsing an activity result: either a post to offer undo-done for, or nothing.
     */
    sealed class IntentAction {
        data class ShowUndoDone(val channelId: Long, val postId: Long) : IntentAction()
        object NoAction : IntentAction()
    }

    class IntentMapperContract constructor(intentMapper: IntentProvider<ChatIntent>) : ActivityIntentContract<InboxFragment.IntentAction>(intentMapper) {

        /**
         * resultCode is ignored; only the extras decide. Example: channel_id 7 with post_id 12
         * gives ShowUndoDone(7, 12), while channel_id 7 without post_id reads -1 and gives
         * NoAction, as does null data.
         */
        override fun parseResult(resultCode: Int, data: Intent?): IntentAction {
            val channelId = data?.getLongExtra("extras.channel_id", -1L)
            val postId = data?.getLongExtra("extras.post_id", -1L)
            return when {
                channelId != null && channelId != -1L && postId != null && postId != -1L -> {
                    IntentAction.ShowUndoDone(channelId, postId)
                }
                else -> IntentAction.NoAction
            }
        }
    }

    class InboxPaginationListener constructor(pageSize: Int, private val fragment: InboxFragment) : PaginationScrollListener(pageSize) {

        // Counts the rows whose view type is 1, 2 or 3.
        override fun countItems(recyclerView: RecyclerView): Int {
            // The cast throws if the list uses another adapter; rows of other view types are left
            // out of the count given to PaginationScrollListener.
            val adapter = recyclerView.adapter as FeedAdapter
            return (0 until adapter.itemCount).count { which ->
                when (adapter.getItemViewType(which)) {
                    1, 2, 3 -> true
                    else -> false
                }
            }
        }

        override fun onLoadMore(which: PaginationScrollListener.Direction): Boolean {
            return when (which) {
                PaginationScrollListener.Direction.DOWN -> {
                    // Only the end of the list (DOWN) is handled, and it reports true; the top
                    // returns false.
                    fragment.viewModel.sendEvent(InboxViewModel.NextPageEvent)

                    true
                }
                else -> false
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = InboxFragment::class.java.name

        @JvmOverloads
        fun newInstance(currentUserId: Long, workspaceId: Long, type: InboxType = InboxType.INBOX): InboxFragment = InboxFragment().withArguments(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.type" to type
        )
    }
}
