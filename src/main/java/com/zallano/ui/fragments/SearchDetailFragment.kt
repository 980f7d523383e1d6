/*
 * Shows one search result in detail as a list of items built by a loader, with a toolbar, an open
 * button and bottom-sheet menus for items and attachments. onAttach reads a layout flag, onCreate
 * reads and checks the arguments, and onViewCreated wires the adapter's click handlers, the
 * divider decoration and loader 1, which it starts with a bundle of ids. Results arrive in
 * onLoadFinished, which stores the users map, the channel, post and conversation ids and the
 * detail link array that the click handlers and later loads read. The detail link array and any
 * pending download bundle are written to the saved state.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.loader.LoaderData
import com.zallano.db.loader.SearchDetailLoader
import com.zallano.model.Attachment
import com.zallano.model.Recipient
import com.zallano.model.Reference
import com.zallano.model.SearchDetailModelItem
import com.zallano.model.User
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.activities.RouterActivity
import com.zallano.ui.activities.UserDetailActivity
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.adapters.holders.clickListener
import com.zallano.ui.adapters.holders.longClickListener
import com.zallano.ui.adapters.holders.reactionLongClickListener
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import app.conversation.detail.ExternalStoragePermissionHandler
import com.zallano.ui.fragments.dialogs.RecipientsDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.util.decoration.DefaultDividerDecoration
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.reactions.ReactionType
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.util.AttachmentUtils
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import app.util2.ToolbarUtils
import com.zallano.util.UrlUtils
import com.zallano.util.WebUtils
import com.zallano.util.createAddress
import com.zallano.util.liftOnScroll
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.AttachmentUrlViewModel
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import listener.AddRecipientsClickListener
import menu.SheetMenuActionListener
import observer.AttachmentUrlObserver

class SearchDetailFragment : EngineFragment(),
    LoaderManager.LoaderCallbacks<LoaderData<SearchDetailItemAdapter.AdapterItem>> {
    // The views its ButterKnife binding (SearchDetailFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mProgressView: ProgressBar? = null
    @JvmField var mEmptyView: TextView? = null
    @JvmField var mOpenButton: TextView? = null
    @JvmField var mClosedBannerView: View? = null
    /**
     * Set in onViewCreated; every later use of the list goes through this field, not
     * mRecyclerView.
     */
    private lateinit var recyclerView: RecyclerView

    lateinit var searchId: String
    lateinit var searchDetailId: String
    lateinit var detailLink: String

    private lateinit var openButton: TextView

    private var title: String? = null
    /**
     * True when the arguments mark the result as a conversation; it picks the open button's label
     * and is passed negated to the adapter.
     */
    var conversation = false

    /**
     * Null on first creation; filled from saved state in onCreate or from the loader's extras in
     * onLoadFinished, and sent back to the loader in its bundle.
     */
    private var detailLinkArray: Array<String>? = null

    /**
     * These three stay -1 until the first load that returns items.
     */
    var channelId: Long = -1L
    var conversationId: Long = -1L
    var postId: Long = -1L

    /**
     * Null until the first load that returns items; showRecipients and the reference handler call
     * requireNotNull on it, so they throw before that.
     */
    private var users: Map<Long, User>? = null
    var currentUserId: Long = -1
    var workspaceId: Long = -1

    /**
     * Read in onAttach, so it is set before onViewCreated consults it.
     */
    private var newMobileLayout: Boolean = false
    lateinit var downloadAttachmentDelegate: ExternalStoragePermissionHandler

    lateinit var adapter: SearchDetailItemAdapter
    lateinit var flipper: ProgressEmptyRecyclerFlipper

    private val viewModel: AttachmentUrlViewModel by viewModels()

    private fun showRecipients(recipients: Array<Recipient>?) {
        // Null or empty arrays show nothing; otherwise the dialog gets the array together with the
        // users map.
        recipients?.takeIf(Array<Recipient>::isNotEmpty)
            ?.let { recipientArray ->
                RecipientsDialog.newInstance(recipientArray, requireNotNull(users))
                    .show(childFragmentManager, null)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        with(downloadAttachmentDelegate) {
            // Only results carrying the delegate's settings-screen request code retry the
            // permission request for the pending download.
            if (requestCode == intentRequestCode) {
                requestPermission(pendingBundle)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting the application context to Twist assumes the app's Application class is Twist.
        newMobileLayout =
            (context.applicationContext as Twist).featuresManager.getBoolean(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentUserIdArguments = arguments
        // getLong returns a primitive, so the value is null only when the bundle is null; a
        // missing key yields -1, which the require below rejects with IllegalArgumentException.
        val currentUserIdArg = currentUserIdArguments?.getLong("extras.current_user_id", -1L)
        requireNotNull(currentUserIdArguments) { "bundle is null for extras.current_user_id" }
        requireNotNull(currentUserIdArg) { "argument for extras.current_user_id is null" }
        require(currentUserIdArg != -1L) {
            "argument for key extras.current_user_id - is invalid (-1)"
        }
        currentUserId = currentUserIdArg

        // Same checks as for the user id: a null bundle or a missing or -1 value stops creation.
        val workspaceIdArguments = arguments
        val workspaceIdArg = workspaceIdArguments?.getLong("extras.workspace_id", -1L)
        requireNotNull(workspaceIdArguments) { "bundle is null for extras.workspace_id" }
        requireNotNull(workspaceIdArg) { "argument for extras.workspace_id is null" }
        require(workspaceIdArg != -1L) {
            "argument for key extras.workspace_id - is invalid (-1)"
        }
        workspaceId = workspaceIdArg

        // The three string arguments are required, while title may be null and conversation
        // defaults to false when absent.
        searchId = requireArguments().getString("extras.search_id")
            ?: throw IllegalArgumentException("argument for extras.search_id is null")

        searchDetailId = requireArguments().getString("extras.search_detail_id")
            ?: throw IllegalArgumentException("argument for extras.search_detail_id is null")

        detailLink = requireArguments().getString("extras.detail_link")
            ?: throw IllegalArgumentException("argument for extras.detail_link is null")
        title = requireArguments().getString("extras.title")
        conversation = requireArguments().getBoolean("extras.conversation")
        // The delegate gets the saved state too, so it is created again on each onCreate.
        downloadAttachmentDelegate = ExternalStoragePermissionHandler(this, savedInstanceState)

        // Restores the array that onSaveInstanceState wrote under the same key, so the loader
        // bundle built in onViewCreated carries it after recreation.
        savedInstanceState?.let { bundle ->
            detailLinkArray = bundle.getStringArray("extras.detail_link")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go straight to the download delegate, which made the request.
        downloadAttachmentDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a download waiting on permission has a bundle to save.
        downloadAttachmentDelegate.pendingBundle?.let { bundle ->
            outState.putBundle("extras.pending_bundle", bundle)
        }
        outState.putStringArray("extras.detail_link", detailLinkArray)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // These views are looked up again with findViewById, apart from the fields the binding
        // sets.
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val progressView: ProgressBar = view.findViewById(R.id.progress)
        val emptyView: TextView = view.findViewById(R.id.empty)
        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)
        recyclerView = view.findViewById(R.id.recycler)
        openButton = view.findViewById(R.id.open)

        // The old layout keeps the app bar from lifting; the new one instead lifts it from the
        // scroll listener added below.
        if (!newMobileLayout) {
            appBarLayout.isLiftOnScroll = false
        }

        val activity = requireAppCompatActivity()
        ToolbarUtils.setupToolbar(
            activity,
            toolbar,
            title
        )

        // The second argument is the negation of conversation, e.g. false for a conversation
        // result.
        adapter = SearchDetailItemAdapter(Glide.with(this), !conversation)
        adapter.onItemClickListener = clickListener { position, _, _ ->
            val item = adapter.items[position]

            // Type 0 items expand in place and start a DayOffUpdater; other items toggle the
            // loader's own model item and reload through it.
            if (adapter.items[position].type == 0) {
                adapter.items[position].expanded = true
                adapter.notifyItemChanged(position)
                delegate.execute(DayOffUpdater(this, item))
            } else {
                // Loader 1 is the one started in onViewCreated; the cast assumes it is a
                // SearchDetailLoader.
                val loader = LoaderManager.getInstance(this)
                    .getLoader<LoaderData<SearchDetailItemAdapter.AdapterItem>>(1) as SearchDetailLoader
                // item.index points into the loader's model list, not into the adapter list.
                val index = item.index
                val detailItem = loader.modelItems[index] as SearchDetailModelItem<*>
                detailItem.isExpanded = !detailItem.isExpanded
                // The index is recorded whether the toggle expanded or collapsed the item, and
                // scheduleRefresh then produces new adapter data through onLoadFinished.
                loader.expanded.add(index)
                loader.scheduleRefresh()
            }
        }
        adapter.onItemLongClickListener = longClickListener { position, viewType, _ ->
            // Item types 0, 1 and 8 have no context menu.
            when (viewType) {
                // Returning false leaves the long press unconsumed for these view types.
                0, 1, 8 -> {
                    false
                }
                else -> {
                    showItemMenu(this, adapter.items[position], null)
                    true
                }
            }

        }
        adapter.onRecipientClickListener = clickListener { position, _, _ ->
            val item = adapter.items[position]
            // A day-off item with a URL opens a token redirect in a custom tab and returns; with
            // no session or no built link it falls through to the creator's profile.
            if (item.isDayOff && item.url != null) {
                val session = (requireContext().applicationContext as Twist).requireCredentialsManager.session
                session?.let {
                    val link = UrlUtils.buildTokenRedirectUrl(item.url, it.token)
                    link?.let {
                        WebUtils.openInCustomTab(requireContext(), link)
                        return@clickListener
                    }
                }

            }
            val user = users?.get(item.creator)
            // A creator missing from users counts as not restricted, so the profile still opens;
            // only restricted users are skipped.
            if (user?.restricted != true) {
                startActivity(UserDetailActivity.createIntent(requireContext(), currentUserId, workspaceId, item.creator))
            }
        }
        adapter.onReferenceClickListener = object : OnReferenceClickListener {
            override fun onReferenceClick(reference: Reference) {
                // Only ordinals 1 to 3 are handled; any other reference type does nothing.
                when (reference.type.ordinal) {
                    1 -> {
                        val user = requireNotNull(users)[reference.id]
                        if (user?.restricted != true) {
                            startActivity(
                                UserDetailActivity.createIntent(
                                    requireContext(),
                                    currentUserId,
                                    workspaceId,
                                    reference.id
                                )
                            )
                        }
                    }
                    2 -> {
                        // Ordinal 2 passes the id as the second argument of createAddress and
                        // ordinal 3 as the third, with null in the other place.
                        val address = createAddress(workspaceId, reference.id, null)
                        startActivity(RouterActivity.createIntent(requireContext(), address))
                    }
                    3 -> {
                        val address = createAddress(workspaceId, null, reference.id)
                        startActivity(RouterActivity.createIntent(requireContext(), address))
                    }
                }
            }
        }
        adapter.onAvatarClickListener = clickListener { position, _, _ ->
            val item = requireNotNull(adapter.items[position])
            showRecipients(item.recipientArray)
        }
        adapter.onAttachmentClickListener = clickListener { position, _, _ ->
            val item = adapter.items[position]

            val attachment: Attachment? = item.attachment
            // True when there is no attachment or its id is null or empty, so the view-model call
            // below only runs with an id.
            if (attachment?.attachmentId.isNullOrEmpty()) {
                SnackbarHandler.showFragmentMessage(this, R.string.error_cant_show_attachment)
                return@clickListener
            }

            // Observing with viewLifecycleOwner ends the observation when the view is destroyed.
            viewModel.createViewAttachmentIntent(requireNotNull(attachment))
                .observe(viewLifecycleOwner, AttachmentUrlObserver(this))
        }
        adapter.onAttachmentLongClickListener = longClickListener { position, _, _ ->
            val item = adapter.items[position]
            // Unlike the item long press, this one always opens the menu and passes the
            // attachment, so attachment actions get enabled.
            showItemMenu(this, item, item.attachment)
            return@longClickListener true
        }
        adapter.onReactionItemLongClickListener = reactionLongClickListener { position, _, _,
                                                                              type: ReactionType ->
            val item = adapter.items[position]
            val reactionData = item.reactions
                ?: return@reactionLongClickListener false
            // Only emoji reactions have a reactor list here; other reaction types, and items
            // without reaction data, leave the press unconsumed.
            val reaction = (type as? ReactionType.EmojiReaction)
                ?: return@reactionLongClickListener false
            showRecipients(reactionData.reactorArray[reaction.reaction])
            true
        }

        adapter.onInlineImageClickListener = object : OnInlineImageClickListener {
            override fun onImageClick(imageUrl: String, imageName: String) {
                requireContext().let { context ->
                    context.startActivity(ImageViewerActivity.newIntent(context, imageName, imageUrl))
                }
            }
        }

        // The decoration takes the current theme together with a SearchDetailDividers callback
        // built from this fragment.
        val dividerCallback = SearchDetailDividers(this)

        val theme: Resources.Theme = requireContext().theme
        val dividerDecoration = DefaultDividerDecoration(theme, dividerCallback)

        flipper = ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressView)
            .also { it.l(true, false) }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter

        if (newMobileLayout) {
            recyclerView.addOnScrollListener(appBarLayout.liftOnScroll())
        }
        if (conversation) {
            openButton.setText(R.string.search_view_conversation)
        } else {
            openButton.setText(R.string.search_view_thread)
        }
        openButton.setOnClickListener(AddRecipientsClickListener(this))
        // Keys mirror those read in onCreateLoader; detailLinkArray may still be null on a first
        // start.
        val bundle = Bundle().apply {
            putLong("extras.workspace_id", workspaceId)
            putLong("extras.current_user_id", currentUserId)
            putString(
                "extras.search_id",
                searchId
            )
            putString(
                "extras.search_detail_id",
                searchDetailId
            )
            putStringArray(
                "extras.detail_link",
                detailLinkArray
            )
        }
        // initLoader reuses an existing loader 1 across recreation and only calls onCreateLoader
        // when none exists.
        LoaderManager.getInstance(this)
            .initLoader(1, bundle, this)

        // ChannelMembersSaver runs on first creation only, not again when the view is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            delegate.execute(ChannelMembersSaver(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_detail, container, false)

    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<LoaderData<SearchDetailItemAdapter.AdapterItem>> {
        // The id argument is ignored, and the bundle!! assumes the bundle from onViewCreated; the
        // -1 defaults only apply if a key is missing.
        val workspaceId = bundle!!.getLong("extras.workspace_id", -1)
        val currentUserId = bundle.getLong("extras.current_user_id", -1)
        val searchId = bundle.getString("extras.search_id")
        val searchDetailId = bundle.getString("extras.search_detail_id")
        val detailLink = bundle.getStringArray("extras.detail_link")
        @Suppress("UNCHECKED_CAST")
        return SearchDetailLoader(requireContext(), workspaceId, currentUserId, searchId, searchDetailId, detailLink) as Loader<LoaderData<SearchDetailItemAdapter.AdapterItem>>
    }

    override fun onLoadFinished(loader: Loader<LoaderData<SearchDetailItemAdapter.AdapterItem>>, data: LoaderData<SearchDetailItemAdapter.AdapterItem>?) {
        // A null result empties the list and hides the open button; a non-null result with no
        // items leaves the screen as it was.
        if (data == null) {
            adapter.items.clear()
            adapter.notifyDataSetChanged()

            flipper.l(false, false)
            flipper.j(adapter)
            openButton.visibility = View.GONE
        } else if (data.items.isNotEmpty()) {
            val extras = data.extras

            (extras?.get("extras.missed_user_id_array") as LongArray?)?.let { missedIds ->
                delegate.execute(DayOffUpdater(missedIds, this))
            }

            users = data.users
            // These extras must be present as Longs; the cast fails on a missing key.
            channelId = data.extras?.get("extras.channel_id") as Long
            postId = data.extras?.get("extras.post_id") as Long
            conversationId = data.extras?.get("extras.conversation_id") as Long
            // Kept so it reaches onSaveInstanceState and the loader bundle after recreation.
            detailLinkArray = data.extras?.get("extras.detail_link") as Array<String>?

            openButton.visibility = View.VISIBLE

            val itemAnimator = recyclerView.itemAnimator
            // RecyclerView calls the listener once running item animations finish, or at once when
            // none run, so new data waits for the current animations; with no item animator
            // nothing is handed over.
            itemAnimator?.isRunning(ItemAnimatorFinishListener(this, data))
        }
    }

    /**
     * Nothing is released here, so the adapter keeps its items after a reset.
     */
    override fun onLoaderReset(loader: Loader<LoaderData<SearchDetailItemAdapter.AdapterItem>>) {
    }

    companion object {
        /**
         * Called with a null attachment from the item long press and with the item's attachment
         * from the attachment long press.
         */
        internal fun showItemMenu(
            fragment: SearchDetailFragment,
            item: SearchDetailItemAdapter.AdapterItem,
            attachment: Attachment?
        ) {
            // Whether the sheet overlays the toolbar comes from a resource and can differ by
            // configuration.
            val boolean = fragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            val bottomSheet = MenuBottomSheet.create(
                fragment.requireActivity(),
                R.menu.search_detail_content_actions,
                emptySet()
            )
            bottomSheet.menuView.setHeaderTitle(item.title)
            bottomSheet.menuView.setHeaderSubTitle(
                DateUtils.formatDateCapitalized(fragment.requireContext(), requireNotNull(item.date))
            )
            bottomSheet.menuView.setIconTintingEnabled(true)
            bottomSheet.sheetView.setOverlayToolbar(boolean)

            // True whenever an attachment is passed, regardless of its kind.
            val isEmptyAttachment = attachment != null
            // Both must hold: an attachment exists and AttachmentUtils classes it as a file or an
            // image; e.g. a non-null attachment that is neither gives false here but true above.
            val isFileOrImageAttachment = attachment != null &&
                (AttachmentUtils.isFile(attachment) || AttachmentUtils.isImage(attachment))
            // Null or empty recipients both give false.
            val isRecipientEnabled = if (item.recipients?.isNotEmpty() == true) {
                true
            } else {
                false
            }

            // The flags go in the order file-or-image, attachment present, recipients present.
            bottomSheet.menuConfig = SheetMenuConfig(
                isFileOrImageAttachment,
                isEmptyAttachment,
                isRecipientEnabled,
                )

            // The listener gets the same attachment and item, so its actions apply to what was
            // long-pressed.
            bottomSheet.actionListener = SheetMenuActionListener(fragment, attachment, item)
            bottomSheet.show()
        }
    }
}
