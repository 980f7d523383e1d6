/*
 * Shows a list of one workspace's posts, with the layout, title and empty-view text chosen by the
 * NEW_MOBILE_LAYOUT flag (saved when on, starred when off). onAttach reads the flag. onCreate
 * reads the two long arguments, sets up the view model and builds the list, bottom-sheet and
 * search delegates. onViewCreated binds the views and starts observing view-model state. Menu
 * clicks and dialog callbacks go either to the view model's markAllRead or to the bottom-sheet
 * delegate. The lateinit delegates are used by the view, menu and dialog callbacks, so they must
 * be assigned in onCreate first.
 */
package com.zallano.ui.fragments

import android.app.Application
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
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.adapters.holders.fromLongClickFunction
import com.zallano.ui.fragments.delegates.PostsListDelegate
import com.zallano.ui.fragments.delegates.SearchMenuDelegate
import com.zallano.ui.fragments.delegates.menu.LegacyPostBottomSheetDelegate
import com.zallano.ui.fragments.delegates.menu.PostBottomSheetDelegate
import com.zallano.ui.fragments.delegates.menu.showItemMenu
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.SelectChannelDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.references.createProviders
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.ArgumentUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import app.observers.ViewUpdateObserver
import app.util2.ToolbarUtils
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.SavedViewModel
import com.zallano.viewmodel.WorkspacePredicate
import com.zallano.viewmodel.configureChannels
import com.zallano.viewmodel.configureItems
import com.zallano.viewmodel.factory.PostsAdapterItemFactory
import kotlinx.coroutines.launch

class SavedFragment : EngineFragment(),
    ConfirmationDialog.ConfirmationDialogListener,
    SelectChannelDialog.SelectChannelDialogListener,
    EditTextDialog.EditTextDialogListener,
    PostsListDelegate.PostsListHost {

    /**
     * Scoped to this fragment through the viewModels delegate, so the same instance survives
     * configuration changes.
     */
    private val viewModel by viewModels<SavedViewModel>()
    private lateinit var bottomSheetDelegate: PostBottomSheetDelegate<SavedFragment>
    private lateinit var searchMenuDelegate: SearchMenuDelegate
    lateinit var listDelegate: PostsListDelegate<SavedFragment>

    /**
     * Stays false until onAttach runs; onCreateView, onViewCreated and onOptionsItemSelected read
     * it, and all of them come after attach.
     */
    private var newMobileLayout: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the application object is not a Twist.
        newMobileLayout = (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Fails with IllegalArgumentException when a key is absent or holds -1, so the fragment
        // must be built with newInstance.
        val currentUserId = requireLongArgument(EXTRA_CURRENT_USER_ID)
        val workspaceId = requireLongArgument(EXTRA_WORKSPACE_ID)
        // Runs on every onCreate, recreation included, so the view model's fields are assigned
        // again and both loading coroutines are launched again.
        initializeViewModel(currentUserId, workspaceId)

        listDelegate = PostsListDelegate(this, currentUserId)
        // Gets savedInstanceState so it can restore the targets it wrote in onSaveInstanceState.
        bottomSheetDelegate = LegacyPostBottomSheetDelegate(this, currentUserId, savedInstanceState)
        searchMenuDelegate = SearchMenuDelegate(this, currentUserId, workspaceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutRes = if (newMobileLayout) R.layout.fragment_saved else R.layout.fragment_saved_old
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Both menus are inflated into the same Menu; onPrepareOptionsMenu then adjusts items from
        // both.
        inflater.inflate(R.menu.search_simple, menu)
        inflater.inflate(R.menu.saved, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the ButterKnife binding in unbinder.
        unbinder = ButterKnife.bind(this, view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val title = getString(if (newMobileLayout) R.string.saved else R.string.starred)
        ToolbarUtils.setupToolbar(requireAppCompatActivity(), toolbar, title)
        setToolbar(toolbar)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        // Only the old layout turns off lift-on-scroll; the new layout keeps the AppBarLayout
        // setting.
        if (!newMobileLayout) {
            appBarLayout.setLiftOnScroll(false)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<IllustrationEmptyView>(R.id.empty)
        // Only the old layout sets the starred title, body and illustration here.
        if (!newMobileLayout) {
            emptyView.setTitle(R.string.empty_starred_title)
            emptyView.setBody(R.string.empty_starred_body)
            emptyView.setIllustration(R.drawable.img_starred)
        }

        val adapter = PostsAdapter(requireContext(), Glide.with(this), true)
        // The menu opens only when state has loaded and the item is SYNCED. Returning false leaves
        // the long click unconsumed. requireNotNull throws if a loaded state has no channels or no
        // currentUserType.
        adapter.onItemLongClickListener = fromLongClickFunction { position: Int, _: Int, _: Long ->
            val state = viewModel.state.value
            val item = adapter.items[position]
            if (state != null && item.state == ModelState.SYNCED) {
                bottomSheetDelegate.showItemMenu(
                    item,
                    requireNotNull(state.channels),
                    requireNotNull(state.currentUserType),
                    true
                )
                true
            } else false
        }

        listDelegate.onViewCreated(adapter, recyclerView, progressBar, emptyView)
        // Every state change hands its items to the list and re-runs onPrepareOptionsMenu, so the
        // mark-all-read item follows hasUnread.
        viewModel.state.observe(viewLifecycleOwner, ViewUpdateObserver(this, 3))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        delegate.onPrepareOptionsMenu()
        searchMenuDelegate.setSearchMenuVisible(menu, true)
        // Before the first state arrives, value is null and the mark-all-read item stays hidden.
        val hasUnread = viewModel.state.value?.hasUnread ?: false
        menu.findItem(R.id.menu_mark_all_read).isVisible = hasUnread
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Mark all read menu item click
            item.itemId == R.id.menu_mark_all_read -> {
                // Each layout uses its own dialog id, and shouldShowConfirmation is asked per id,
                // so the two layouts keep separate confirmation choices.
                val dialogId = if (newMobileLayout) DIALOG_ID_MARK_ALL_READ_SAVED else DIALOG_ID_MARK_ALL_READ_STARRED
                // When no confirmation is needed, all posts are marked read right away; otherwise
                // onConfirmed does it later.
                if (ConfirmationDialog.shouldShowConfirmation(requireContext(), dialogId)) {
                    ConfirmationDialog.newInstance(dialogId).show(childFragmentManager, null)
                } else {
                    viewModel.markAllRead()
                }
                true
            }
            // Handle search menu item click
            searchMenuDelegate.onSearchMenuItemSelected(item) -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves the bottom-sheet targets so that dialog results arriving after recreation can still
     * find their post.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        bottomSheetDelegate.saveTargets(outState)
    }

    override fun onConfirmed(resId: Int) {
        // Both mark-all-read ids are accepted, whichever layout opened the dialog. Every other id
        // is treated as a delete confirmation, so delete dialog ids must not be 18 or 19.
        if ((resId == DIALOG_ID_MARK_ALL_READ_STARRED || resId == DIALOG_ID_MARK_ALL_READ_SAVED)) {
            viewModel.markAllRead()
        } else {
            bottomSheetDelegate.handleDeleteResult(resId)
        }
    }

    override fun onChannelSelected(channelId: Long) {
        bottomSheetDelegate.completeMove(channelId)
    }

    override fun onCancelled(dialogId: Int) {
        // Cancelling a dialog drops the pending delete target for that dialog id.
        bottomSheetDelegate.clearDeleteTarget(dialogId)
    }

    override fun onTextSubmitted(dialogId: Int, text: String) {
        bottomSheetDelegate.handleTitleResult(dialogId, text)
    }

    override fun createPostIntent(postId: Long, commentId: Long): Intent {
        val application = viewModel.getApplication<Application>()
        // viewModel.channelId holds currentUserId, because initializeViewModel assigns it that
        // value.
        return PostDetailActivity.createIntent(
            application,
            viewModel.channelId,
            viewModel.workspaceId,
            postId,
            commentId
        )
    }

    /** Reads a long argument, failing when the arguments are missing or the value is -1. */
    private fun requireLongArgument(key: String): Long {
        val args = arguments
        // getLong returns -1 for an absent key, so value is null only when args is null. For
        // example, a bundle that holds only the workspace id gives -1 for the user id, and the
        // require check below rejects it.
        val value = args?.getLong(key, -1L)
        requireNotNull(args) { "bundle is null for $key" }
        requireNotNull(value) { "argument for $key is null" }
        require(value != -1L) { "argument for key $key - is invalid (-1)" }
        return value
    }

    /**
     * The factories are built in order of dependence: snippetFactory needs
     * systemMessageContentFactory, and postAdapterItemFactory needs referenceProviders and
     * markupProcessor. Both must be assigned before they are passed in.
     */
    private fun initializeViewModel(currentUserId: Long, workspaceId: Long) {
        val theme = requireContext().theme
        with(viewModel) {
            channelId = currentUserId
            this.workspaceId = workspaceId

            val application = getApplication<Application>()
            referenceProviders = createProviders(application, theme, currentUserId)
            systemMessageContentFactory = SystemMessageContentFactory(application, workspaceId)
            snippetFactory = SnippetFactory(application, currentUserId, systemMessageContentFactory)
            postAdapterItemFactory = PostsAdapterItemFactory(
                application,
                theme,
                markupProcessor,
                referenceProviders,
                currentUserId,
                false,
                true
            )

            // Posts Unit into reloadTrigger before the two loading coroutines start.
            reloadTrigger.value = Unit

            // The channel load and the item load share one predicate, so both are limited to the
            // same workspace.
            val channelPredicate = WorkspacePredicate(workspaceId)

            // The two coroutines run separately in viewModelScope, so they continue through view
            // recreation and stop only when the view model is cleared.
            viewModelScope.launch { configureChannels(this@with, channelPredicate) }
            viewModelScope.launch { configureItems(this@with, channelPredicate) }
        }
    }

    companion object {

        /**
         * JvmField exposes TAG to Java as a plain static field.
         */
        @JvmField
        val TAG: String = SavedFragment::class.java.name

        private const val EXTRA_CURRENT_USER_ID = "extras.current_user_id"
        private const val EXTRA_WORKSPACE_ID = "extras.workspace_id"

        /**
         * These ids are matched in onConfirmed and keyed in shouldShowConfirmation.
         */
        private const val DIALOG_ID_MARK_ALL_READ_STARRED = 18
        private const val DIALOG_ID_MARK_ALL_READ_SAVED = 19

        /**
         * Creates a new instance of this fragment.
         *
         * @param currentUserId 用户 ID
         * @param workspaceId 团队 ID
         */
        @JvmStatic
        fun newInstance(currentUserId: Long, workspaceId: Long): SavedFragment = ArgumentUtils.withArguments(
            SavedFragment(),
            EXTRA_CURRENT_USER_ID to currentUserId,
            EXTRA_WORKSPACE_ID to workspaceId
        )
    }
}
