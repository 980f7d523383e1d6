package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.AttachmentUrlViewModel
import app.ui.base2.ToolbarFragment
import app.ui.bottomsheet.ReactionsBottomSheet
import butterknife.ButterKnife
import app.ui.bottomsheet.OnMenuItemSelectedListener
import app.messaging.ResultListener
import colors.resolveColor
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.fragments.delegates.MessageScrollDelegate
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.ui.widgets.AvatarToolbar
import com.zallano.ui.widgets.ConversationEmptyView
import com.zallano.viewmodel.ConversationDetailViewModel
import com.zallano.viewmodel.ConversationDetailViewModel.AvatarClickEvent
import com.zallano.viewmodel.ConversationDetailViewModel.ConfigurationEvent
import com.zallano.viewmodel.ConversationDetailViewModel.EditMessageEvent
import com.zallano.viewmodel.ConversationDetailViewModel.Loaded
import com.zallano.viewmodel.ConversationDetailViewModel.MarkRemovedEvent
import com.zallano.viewmodel.ConversationDetailViewModel.PauseEvent
import com.zallano.viewmodel.ConversationDetailViewModel.ReactionClickEvent
import com.zallano.viewmodel.ConversationDetailViewModel.ReferenceClickEvent
import com.zallano.viewmodel.ConversationDetailViewModel.RemoveAttachmentEvent
import com.zallano.util.requireAppCompatActivity
import com.zallano.ui.fragments.composer.MessageComposerFragment
import app.ui.divider.ConditionalOffsetDecoration
import app.ui.divider.SpacedDivider
import app.conversation.detail.AvatarPresenter
import app.conversation.detail.ConversationDetailDelegate
import app.conversation.detail.ConversationScrollListener
import app.conversation.detail.ExternalStoragePermissionHandler
import app.conversation.detail.PageLoadHelper
import app.conversation.detail.ReadMarkerAction
import app.dialogs.EditContentDialog
import app.dialogs.MuteDialog
import com.zallano.ui.fragments.dialogs.RecipientsDialog
import emoji.EmojiPickerDialog
import feedback.showError
import image.OnImageClick
import intent.IntentProvider
import io.melnolor.recyclerviewext.flippers.c_2
import listeners.OnItemClick
import listeners.OnItemLongClick
import listeners.OnReactionClick
import listeners.OnReactionLongClick
import messages.Adapter
import app.model.Attachment
import com.zallano.model.SyncState
import model.User
import observer.AttachmentUrlObserver
import app.observers.ObserverDispatcher
import picker.loadEmojiConfig
import picker.selectedReactionNames
import ui.sticky.StickyHeaderHelper
import reactions.ReactionItem
import reactions.Reactions
import reference.OnReferenceClick
import app.twist.callbacks.FragmentCallback
import retry.ActionListener
import selection.ItemDecorationPositioner
import app.conversation.menu.ConversationMenuActions
import app.conversation.menu.MessageMenuController
import sheets.MuteAction
import style.EmojiStyle
import app.util2.ActivityIntentContract
import app.util2.AvatarSource
import app.util2.ChatIntent
import app.util2.NightModeState
import app.util2.TwistUrls
import util.getOptionalLong
import com.zallano.util.setupToolbar
import util.withArguments

class ConversationDetailFragment :
    ToolbarFragment(),
    ConfirmationDialog.ConfirmationListener,
    EditTextDialog.OnTextSubmitListener,
    MuteDialog.MuteDialogListener,
    EditContentDialog.OnContentEditListener,
    AvatarSource {

    /**
     * Scoped to this fragment's own ViewModelStore and default factory, so the same instance
     * outlives a configuration change of the host.
     */
    private val viewModel: ConversationDetailViewModel by ViewModelLazy(
        ConversationDetailViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    private val attachmentViewModel by viewModels<AttachmentUrlViewModel>()

    private val toolbarHolder = AvatarPresenter()
    /**
     * -1 means unset; onCreate either replaces it with a real id or throws, so it is never -1 once
     * onCreate returns.
     */
    private var currentUserId: Long = -1

    private lateinit var conversationBottomSheetDelegate: ConversationMenuActions
    private lateinit var messageBottomSheetDelegate: MessageMenuController
    private lateinit var downloadAttachmentDelegate: ExternalStoragePermissionHandler
    private lateinit var themeChangedDelegate: NightModeState
    private lateinit var scrollDelegate: ConversationDetailDelegate

    private var objectIndex: Long? = null

    private lateinit var intentMapper: IntentProvider<ChatIntent>

    // region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach so the mapper is ready before onViewCreated builds the archive
        // contract. A host whose application is not Twist fails here with ClassCastException.
        intentMapper = (context.applicationContext as Twist).intentMapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable the options menu
        setHasOptionsMenu(true)

        // The user ID of the signed in user
        val currentUserIdArgument = arguments?.getLong("extras.current_user_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        if (currentUserIdArgument == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }
        currentUserId = currentUserIdArgument
        // The workspace id follows the same rule: both a null bundle and a missing key are
        // rejected.
        val workspaceId = arguments?.getLong("extras.workspace_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        // The ID of the conversation to load
        val conversationId = requireArguments().getOptionalLong("extras.conversation_id")

        // The ID of the message to show
        val messageId = requireArguments().getOptionalLong("extras.message_id")

        // Preselected users
        val selectedUsers = requireArguments().getLongArray("extras.selected_users")

        // Whether the conversation is shown as a bubble
        val isBubble = requireArguments().getBoolean("extras.is_bubble", false)

        // onSaveInstanceState writes this key only for a non-null index, so a missing key restores
        // null.
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("extras.object_index")
        ) {
            objectIndex = savedInstanceState.getLong("extras.object_index")
        }

        // Missing conversation or message ids are sent as -1. A missing selected-users array stays
        // null rather than becoming an empty set.
        viewModel.sendEvent(
            ConfigurationEvent(
                context = requireContext(),
                theme = requireContext().theme,
                currentUserId = currentUserId,
                workspaceId = workspaceId,
                conversationId = conversationId ?: -1L,
                messageId = messageId ?: -1L,
                selectedUsers = selectedUsers?.toSet(),
                isBubble = isBubble
            )
        )

        // Must be created before the two menu delegates. The bound references
        // scrollDelegate::markAsUnread read the lateinit property at the moment they are
        // evaluated.
        scrollDelegate = ConversationDetailDelegate(this, savedInstanceState)

        // Set up the conversation menu delegate
        conversationBottomSheetDelegate = ConversationMenuActions(
            fragment = this,
            currentUserId = currentUserId,
            workspaceId = workspaceId,
            savedInstanceState = savedInstanceState
        )
        conversationBottomSheetDelegate.handleUnreadMessage = scrollDelegate::markAsUnread

        // Set up the message menu delegate
        messageBottomSheetDelegate = MessageMenuController(
            fragment = this,
            currentUserId = currentUserId,
            savedInstanceState = savedInstanceState
        ).apply {
            markUnread = scrollDelegate::markAsUnread
            showReactionPicker = { id, reactions -> openReactionPicker(id, reactions) }
            // The lambda reads downloadAttachmentDelegate only when invoked, so assigning that
            // delegate a few lines later still works.
            downloadAttachment = { attachment ->
                downloadAttachmentDelegate.handle(
                    Bundle().apply {
                        putParcelable("extras.attachment", attachment)
                    }
                )
            }
        }

        downloadAttachmentDelegate = ExternalStoragePermissionHandler(this, savedInstanceState)

        themeChangedDelegate = NightModeState(requireContext(), savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_conversation_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val glide = Glide.with(this)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        val toolbar = view.findViewById<AvatarToolbar>(R.id.toolbar)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<ConversationEmptyView>(R.id.empty)

        emptyView.setGlide(glide)

        requireAppCompatActivity().setupToolbar(toolbar, "")
        setSupportActionBar(toolbar)
        toolbarHolder.toolbar = toolbar
        toolbar.setGlide(glide)

        val adapter = Adapter(glide).apply {
            // FAIL or WAITING opens the unsynced menu, SENDING does nothing, and any other state
            // opens the full message menu. The long press is consumed in every case, SENDING
            // included.
            onItemLongClick = OnItemLongClick { position, _, _ ->
                val item = items[position]
                val state = item.state
                if (state != SyncState.FAIL && state != SyncState.WAITING) {
                    if (state != SyncState.SENDING) {
                        messageBottomSheetDelegate.show(item, null)
                    }
                } else {
                    showUnsyncedMessageMenu(item, null)
                }
                true
            }

            // Items whose state ordinal is 1 or 3 open the unsynced menu. Every other item toggles
            // its selection by item id.
            onItemClick = OnItemClick { position, _, id ->
                val ordinal = items[position].state.ordinal
                if (ordinal != 1 && ordinal != 3) {
                    val itemSelector = selector
                    itemSelector.setSelected(id, !itemSelector.isSelected(id))
                } else {
                    showUnsyncedMessageMenu(items[position], null)
                }
            }

            onAvatarClickListener = OnItemClick { position, _, _ ->
                val item = items[position]
                viewModel.sendEvent(AvatarClickEvent(item.creatorId))
            }
            // Same branching as the item long click, but driven by attachmentState and passing the
            // attachment.
            onAvatarLongClickListener = OnItemLongClick { position, _, _ ->
                val item = items[position]
                val state = item.attachmentState
                if (state != SyncState.FAIL && state != SyncState.WAITING) {
                    if (state != SyncState.SENDING) {
                        messageBottomSheetDelegate.show(item, item.attachment)
                    }
                } else {
                    showUnsyncedMessageMenu(item, item.attachment)
                }
                true
            }
            // Unlike the long click, SENDING falls through to URL resolution here. The observer is
            // tied to viewLifecycleOwner, so it is dropped when the view is destroyed. A null
            // attachment or an empty URL shows an error instead.
            onAvatarScrolled = OnItemClick { position, _, _ ->
                val item = items[position]
                val attachment = item.attachment
                val state = item.attachmentState
                if (state != SyncState.FAIL && state != SyncState.WAITING) {
                    if (attachment != null && !attachment.url.isNullOrEmpty()) {
                        attachmentViewModel.resolveUrl(attachment).observe(
                            viewLifecycleOwner,
                            AttachmentUrlObserver(this@ConversationDetailFragment, 2)
                        )
                        return@OnItemClick
                    }
                    this@ConversationDetailFragment.showError(R.string.error_cant_show_attachment)
                } else {
                    showUnsyncedMessageMenu(item, attachment)
                }
            }
            onReactionClickListener = OnReactionClick { position, _, _, reaction ->
                val item = items[position]
                if (reaction is ReactionItem.AddReaction) {
                    openReactionPicker(item.messageId, item.reactions)
                } else {
                    viewModel.sendEvent(ReactionClickEvent(item.messageId, reaction, item.reactions))
                }
            }
            // Returning false leaves the press unconsumed for the add button or when there are no
            // reactions. Any other reaction is cast to Emoji, and getValue throws
            // NoSuchElementException if the emoji has no recipients entry.
            onReactionLongClickListener = OnReactionLongClick { position, _, _, reaction ->
                val reactions = items[position].reactions
                if (reaction !is ReactionItem.AddReaction && reactions != null) {
                    val emoji = (reaction as ReactionItem.Emoji).emoji
                    val recipients = reactions.recipientsByEmoji.getValue(emoji)
                    val dialog = RecipientsDialog()
                    dialog.withArguments(
                        "extras.recipient_array" to recipients,
                        "extras.workspace_users" to null
                    )
                    dialog.show(childFragmentManager, null)
                    true
                } else {
                    false
                }
            }
            onReferenceClick = OnReferenceClick {
                viewModel.sendEvent(ReferenceClickEvent(it))
            }
            onFileClick = OnImageClick { title, imageUrl ->
                startActivity(
                    ImageViewerActivity.newIntent(
                        requireContext(),
                        title,
                        imageUrl
                    )
                )
            }
            onRetrySendClicked = ActionListener(this@ConversationDetailFragment)
        }

        // reverseLayout is true, so adapter position 0 is laid out at the bottom and the list
        // fills upward.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler).apply {
            this.layoutManager = layoutManager
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
            addItemDecoration(
                ConditionalOffsetDecoration(requireContext()) { position ->
                    scrollDelegate.isUnreadAt(position)
                }
            )
            addItemDecoration(
                SpacedDivider(
                    context = requireContext(),
                    shouldDraw = { position ->
                        if (position < 1 || position >= adapter.itemCount) {
                            return@SpacedDivider null
                        }

                        return@SpacedDivider if (scrollDelegate.isUnreadAt(position)) {
                            null
                        } else {
                            val adapterItem = adapter.items[position]
                            when (adapterItem.viewType) {
                                // Only these view types get a divider; all others return false.
                                1, 2, 3, 7, 8, 11, 13 -> true
                                else -> false
                            }
                        }
                    }
                )
            )
        }

        adapter.itemDecorationPositioner = ItemDecorationPositioner(recyclerView, adapter)

        // The adapter, layout manager and position controller must be set before the read-marker,
        // scroll and page listeners below start using scrollDelegate.
        scrollDelegate.adapter = adapter
        scrollDelegate.layoutManager = layoutManager
        scrollDelegate.positionController = StickyHeaderHelper(recyclerView, layoutManager, adapter)

        val readMarkerActionHandler = ReadMarkerAction(layoutManager, adapter, scrollDelegate)
        val lifecycleObserver = MessageScrollDelegate(readMarkerActionHandler, scrollDelegate)
        // Registered on the fragment lifecycle, not the view lifecycle.
        scrollDelegate.fragment.lifecycle.addObserver(lifecycleObserver)
        recyclerView.addOnScrollListener(
            ConversationScrollListener(
                readMarkerInteractor = readMarkerActionHandler,
                messageScrollDelegate = scrollDelegate,
                appbar = appBarLayout
            )
        )
        recyclerView.addOnScrollListener(
            PageLoadHelper(
                startIndex = scrollDelegate.viewModel.currentIndex(),
                scrollDelegate = scrollDelegate
            )
        )
        // Observed with the view lifecycle owner, so delivery stops when the view is destroyed.
        scrollDelegate.viewModel.state.observe(
            scrollDelegate.fragment.viewLifecycleOwner,
            ObserverDispatcher(scrollDelegate, 5)
        )
        // Set up the view flipper
        val flipper = c_2(recyclerView, emptyView, progressBar)
        flipper.j(adapter)
        flipper.l(true, false)

        // After a restore, the fragment manager has already recreated the composer in
        // composer_frame, so it is looked up rather than added a second time. A missing or
        // differently typed fragment throws.
        val composerController =
            if (savedInstanceState != null) {
                childFragmentManager.findFragmentById(R.id.composer_frame) as? MessageComposerFragment
            } else {
                MessageComposerFragment().also {
                    it.withArguments(
                        "extras.current_user_id" to currentUserId
                    )
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.composer_frame,
                            it
                        )
                        .commit()
                }
            }
                ?: throw IllegalArgumentException("Required value was null.")

        // Assumes the state is Loaded whenever a message is submitted; otherwise the cast throws.
        // Submitting resets the sticky position and updates the unread state of the loaded
        // conversation with true.
        composerController.onSubmitAction = {
            val loaded = scrollDelegate.viewModel.state.value as Loaded
            scrollDelegate.positionController.reset()
            scrollDelegate.unreadState.update(loaded.conversationId, true)
        }

        (composerController.composer as SubmitComposer?)?.apply {
            submitListener = composerController.onSubmitAction
        }

        // The emoji picker is shown through childFragmentManager in openReactionPicker, so its
        // result must be listened for on that same manager.
        childFragmentManager.setFragmentResultListener(
            EmojiPickerDialog.REQUEST_KEY,
            viewLifecycleOwner,
            FragmentCallback(this)
        )
        viewModel.state.observe(
            viewLifecycleOwner,
            FragmentDataObserver(
                composerController,
                this,
                emptyView,
                recyclerView,
                layoutManager,
                adapter,
                flipper,
            )
        )
        // Activity-result registration has to happen before the fragment reaches STARTED, and
        // onViewCreated runs before onStart.
        val archiveLauncher = registerForActivityResult(
            ArchivedResultContract(
                intentMapper
            ),
            ResultListener(this, 2)
        )
        viewModel.intentEvent.observe(
            viewLifecycleOwner,
            IntentLaunchObserver(this, archiveLauncher, 0)
        )
    }

    /**
     * resultCode is ignored. A null intent or an absent or false archived flag yields NotArchived.
     */
    class ArchivedResultContract(chatIntentMapper: IntentProvider<ChatIntent>) :
        ActivityIntentContract<ChatIntent, ConversationArchiveResult>(
            chatIntentMapper
        ) {
        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ): ConversationArchiveResult =
            when {
                intent?.getBooleanExtra("extras.conversation_archived", false) == true ->
                    ConversationArchiveResult.Archived
                else -> ConversationArchiveResult.NotArchived
            }
    }

    sealed class ConversationArchiveResult {
        object Archived : ConversationArchiveResult()
        object NotArchived : ConversationArchiveResult()
    }

    /**
     * Only the storage handler's own request code replays its pending bundle; every other result
     * is left to super.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val permissionHandler = downloadAttachmentDelegate
        if (requestCode == permissionHandler.requestCode) {
            permissionHandler.handle(permissionHandler.pendingBundle)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Queued actions, such as MuteAction from onMuteSelected, are run before the menu is
        // shown.
        pendingActions.flush()
        val conversationDetailState = viewModel.state.value as? Loaded
        // Hide the menu items while the conversation is loading

        menu.findItem(R.id.menu_details).isVisible = conversationDetailState?.showMenu ?: false
        menu.findItem(R.id.menu_overflow).isVisible = conversationDetailState?.showMenu ?: false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        downloadAttachmentDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // conversation_detail is inflated before overflow, so its items come first in the menu.
        inflater.inflate(R.menu.conversation_detail, menu)
        inflater.inflate(R.menu.overflow, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_details -> {
                val event = ConversationDetailViewModel.MenuDetailSelectedEvent
                viewModel.sendEvent(event)
                true
            }

            R.id.menu_overflow -> {
                // The cast relies on this item being visible only in a Loaded state, as set in
                // onPrepareOptionsMenu.
                val loaded = viewModel.state.value as Loaded
                conversationBottomSheetDelegate.show(
                    workspaceId = loaded.workspaceId,
                    conversationId = loaded.conversationId,
                    conversationUnread = loaded.conversationUnread,
                    conversationAutoFollower = loaded.conversationAutoFollower,
                    name = loaded.name,
                    color = null,
                    isOwner = loaded.isOwner,
                    isPinned = loaded.isPinned,
                    isUnread = loaded.isUnread,
                    muteConfiguration = loaded.muteConfiguration
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each value is written only when set: null ids and a pending conversation id of -1 are
     * skipped. The delegates receive savedInstanceState in onCreate, so these keys must match what
     * they read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        objectIndex?.let {
            outState.putLong(
                "extras.object_index",
                it
            )
        }
        downloadAttachmentDelegate.pendingBundle?.let {
            outState.putBundle("extras.pending_bundle", it)
        }
        outState.putBoolean("com.zallano.ui.delegates.key_night", themeChangedDelegate.isNight)
        val pendingConversationId = conversationBottomSheetDelegate.pendingConversationId
        if (pendingConversationId != -1L) {
            outState.putLong("extras.conversation_id", pendingConversationId)
        }
        val menuDelegate = messageBottomSheetDelegate
        menuDelegate.pendingAttachmentId?.let {
            outState.putString("extras.attachment_id", it)
        }
        menuDelegate.pendingDeleteMessageId?.let {
            outState.putLong("extras.message_id_for_delete", it)
        }
        menuDelegate.pendingEditMessageId?.let {
            outState.putLong("extras.message_id_for_edit", it)
        }
        outState.putBoolean("extras.scrolled_initially", scrollDelegate.scrolledInitially)
        scrollDelegate.unreadState.saveInstanceState(
            outState
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.sendEvent(PauseEvent)
    }

    /**
     * For ids 2 and 10 the pending ids are only cleared here; the removal itself is sent from
     * onCancelled.
     */
    override fun onConfirmed(id: Int) {
        val menuDelegate = messageBottomSheetDelegate
        when (id) {
            2 -> menuDelegate.pendingAttachmentId = null
            10 -> menuDelegate.pendingDeleteMessageId = null
        }
    }

    override fun onCancelled(id: Int) {
        // Id 28 deletes the pending conversation and then resets the pending id to -1.
        if (id == 28) {
            val conversationDelegate = conversationBottomSheetDelegate
            conversationDelegate.deleteConversation(conversationDelegate.pendingConversationId)
            conversationDelegate.pendingConversationId = -1L
        } else {
            val menuDelegate = messageBottomSheetDelegate
            when (id) {
                2 -> {
                    // Both ids must still be pending, or requireNotNull throws
                    // IllegalArgumentException. They are cleared after sending, so a second
                    // callback fails instead of repeating the removal.
                    val messageId = requireNotNull(menuDelegate.pendingDeleteMessageId)
                    val attachmentId = requireNotNull(menuDelegate.pendingAttachmentId)
                    menuDelegate.viewModel.sendEvent(RemoveAttachmentEvent(messageId, attachmentId))
                    menuDelegate.pendingDeleteMessageId = null
                    menuDelegate.pendingAttachmentId = null
                }

                10 -> {
                    val messageId = requireNotNull(menuDelegate.pendingDeleteMessageId)
                    menuDelegate.viewModel.sendEvent(MarkRemovedEvent(messageId))
                    menuDelegate.pendingDeleteMessageId = null
                }
            }
        }
    }

    override fun onTextSubmitted(requestCode: Int, text: String) {
        val conversationDelegate = conversationBottomSheetDelegate
        // Only request code 1 renames; other codes are ignored and leave the pending id in place.
        if (requestCode == 1) {
            conversationDelegate.renameConversation(conversationDelegate.pendingConversationId, text)
            conversationDelegate.pendingConversationId = -1L
        }
    }

    override fun onMuteSelected(conversationId: Long, muteConfiguration: Int) {
        val conversationDelegate = conversationBottomSheetDelegate
        // Queued instead of run at once; the queue is flushed in onPrepareOptionsMenu.
        conversationDelegate.fragment.pendingActions.add(
            MuteAction(conversationDelegate, conversationId, muteConfiguration)
        )
    }

    override fun onMuteCanceled() {
        // no-op
    }

    // endregion

    private fun openReactionPicker(messageId: Long, reactions: Reactions?) {
        val emojiConfig = loadEmojiConfig(requireContext())
        // The message id travels inside the picker bundle, so it comes back with the picker
        // result. The current reactions are passed as already selected.
        val bundle = bundleOf(
            "extras.message_id_for_reaction" to messageId,
            "extras.selected_reactions" to selectedReactionNames(reactions)
        )
        val textColor = requireContext().theme.resolveColor(android.R.attr.textColorPrimary)
        EmojiPickerDialog.newInstance(emojiConfig, EmojiStyle(textColor), bundle)
            .show(childFragmentManager, null)
    }

    private fun showUnsyncedMessageMenu(
        item: Adapter.Item,
        attachment: Attachment?,
    ) {
        // Delete is disabled in this menu. The menu state comes from attachmentState when an
        // attachment is given, and from the message state otherwise.
        ReactionsBottomSheet(
            context = requireActivity(),
            menuRes = R.menu.bottomsheet_conversation_detail_message_unsynced,
            itemsToDisable = setOf(R.id.menu_delete),
            backgroundColor = null
        ).apply {
            bottomSheet.setHeaderTitle(item.text)
            bottomSheet.setHeaderSubTitle(
                this@ConversationDetailFragment.getString(R.string.error_bottom_sheet_message_subtitle)
            )
            bottomSheet.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)
            bottomSheet.setIconTintingEnabled(true)
            toolbar.setOverlayToolbar(
                this@ConversationDetailFragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            )

            onMenuItemSelectedListener = OnMenuItemSelectedListener(
                if (attachment != null) item.attachmentState else item.state,
                attachment,
                2
            )
            messageSelectListener = MessageSelectListener(this@ConversationDetailFragment, item, attachment)
        }.show()
    }

    /**
     * Registers an [ItemAnimationsFinishedListener] for when all item animations have finished.
     */
    fun runAfterItemAnimations(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adapter: Adapter,
        viewFlipper: c_2,
        items: List<Adapter.Item>,
        participants: Map<Long, User>,
    ) {
        // ItemAnimator.isRunning(listener) calls the listener once all running animations finish,
        // or at once if none are running. With no item animator, nothing is registered.
        recyclerView.itemAnimator?.isRunning(
            ItemAnimationsFinishedListener(
                this,
                recyclerView,
                layoutManager,
                adapter,
                viewFlipper,
                items,
                participants
            )
        )
    }

    override fun onContentEdited(content: String, filePositions: LongArray) {
        val menuDelegate = messageBottomSheetDelegate
        // An edit that arrives with no pending message id is dropped. Converting filePositions to
        // a set discards both duplicates and order.
        menuDelegate.pendingEditMessageId?.let {
            menuDelegate.viewModel.sendEvent(EditMessageEvent(it, content, filePositions.toSet()))
        }
        // Cleared in every case, so each pending edit is applied at most once.
        menuDelegate.pendingEditMessageId = null
    }

    /**
     * Null until the state is Loaded, and also whenever buildThreadUrl returns null.
     */
    override fun getUri(): Uri? =
        (viewModel.state.value as? Loaded)?.let {
            TwistUrls.buildThreadUrl(it.workspaceId, it.conversation)?.toUri()
        }
}
