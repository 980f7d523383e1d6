/*
 * Hosts one conversation screen. onCreate validates the launch arguments, configures the view
 * model with a ConfigurationEvent and builds the menu, permission and theme delegates.
 * onViewCreated then wires a reversed message list, its dividers and scroll listeners, the child
 * composer and the observers. Every state the view model emits goes through render, which finishes
 * the activity on Closed and otherwise fills the toolbar, composer and adapter and performs the
 * one-time scroll to the requested message. Row clicks and dialog callbacks become view model
 * events or delegate calls, and ids waiting on a dialog live on the two menu delegates until a
 * confirm, cancel or submit clears them. onCreate must run before onViewCreated, because the
 * listeners and render read the lateinit delegates it sets.
 */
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
import app.util4.CommonUtils
import com.zallano.viewmodel.ConversationDetailViewModel.DiscardAttachmentEvent
import com.zallano.viewmodel.ConversationDetailViewModel.DiscardMessageEvent
import app.messaging.ResultListener
import com.zallano.util.ThemeUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.fragments.delegates.ScrollLifecycleObserver as MessageScrollDelegate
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
import app.attachment.picker.MessageRecipientsTransaction
import app.ui.divider.UnreadDivider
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
import app.ui.ReactionPickerFragment as EmojiPickerDialog
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import app.ui.attachments.PairListener as OnImageClick
import app.intent.IntentProvider
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import com.zallano.ui.adapters.holders.OnItemClickListener as OnItemClick
import com.zallano.ui.adapters.holders.OnItemLongClickListener as OnItemLongClick
import app.list.holders.ReactionClickListener as OnReactionClick
import app.list.holders.ReactionLongClickListener as OnReactionLongClick
import app.ui.adapters.MessageListAdapter
import app.model.Attachment
import app.model.SendStatus
import app.database.ChatRepository.Companion.state
import app.database.ChatRepository.Companion.toModel
import app.model.User2
import app.observers.UiUpdateObserver
import app.observers.ObserverDispatcher
import app.reaction.ReactionPickerStrings
import ui.sticky.StickyHeaderHelper
import app.reactions.drawable.ReactionSource as ReactionItem
import app.reactions.drawable.ReactionsState as Reactions
import app.recipients.RecipientVisitor as OnReferenceClick
import app.twist.callbacks.FragmentCallback
import app.sync.SyncService
import io.melnolor.recyclerviewext.choice_modes.MultiSelector
import app.conversation.menu.ConversationMenuActions
import app.conversation.menu.MessageMenuController
import app.api.callbacks.ResponseHandler
import app.reaction.ReactionPickerTheme as EmojiStyle
import app.util2.ActivityIntentContract
import app.util2.AvatarSource
import app.util2.ChatIntent
import app.util2.NightModeState
import app.util2.TwistUrls
import util.getOptionalLong
import com.zallano.util.setupToolbar
import com.zallano.util.withArguments
import app.fragments.FragmentHolder
import com.zallano.viewmodel.ConversationDetailViewModel.BotActionClickEvent

class ConversationDetailFragment :
    ToolbarFragment(),
    ConfirmationDialog.ConfirmationListener,
    EditTextDialog.OnTextSubmitListener,
    MuteDialog.MuteDialogListener,
    EditContentDialog.OnContentEditListener,
    AvatarSource {

    /**
     * Scoped to this fragment's own ViewModelStore with its default factory, so the same instance
     * is returned across configuration changes for as long as the fragment's store lives.
     */
    private val viewModel: ConversationDetailViewModel by ViewModelLazy(
        ConversationDetailViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * Also fragment-scoped; here it is only asked to build a view intent for an attachment row
     * that has a non-empty url.
     */
    private val attachmentViewModel by viewModels<AttachmentUrlViewModel>()

    /**
     * Keeps the toolbar found in onViewCreated so that render can set its title on each Loaded
     * state.
     */
    private val toolbarHolder = AvatarPresenter()
    /**
     * Stays -1 until onCreate copies the validated argument; it is then passed to both menu
     * delegates and to a newly created composer.
     */
    private var currentUserId: Long = -1

    private lateinit var conversationBottomSheetDelegate: ConversationMenuActions
    private lateinit var messageBottomSheetDelegate: MessageMenuController
    private lateinit var downloadAttachmentDelegate: ExternalStoragePermissionHandler
    private lateinit var themeChangedDelegate: NightModeState
    private lateinit var scrollDelegate: ConversationDetailDelegate

    /**
     * Read back from the saved bundle in onCreate and written under the same key in
     * onSaveInstanceState only when non-null, so an absent value stays absent across recreation.
     */
    private var objectIndex: Long? = null

    /**
     * Set in onAttach, which runs before onViewCreated builds ArchivedResultContract from it;
     * reading it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var intentMapper: IntentProvider<ChatIntent>

    // region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application object is cast to the app's application class, so this throws
        // ClassCastException under any other Application.
        intentMapper = (context.applicationContext as Twist).intentMapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable the options menu
        setHasOptionsMenu(true)

        // The user ID of the signed in user
        val currentUserIdArgument = arguments?.getLong("extras.current_user_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        // getLong returns the -1 default when the key is absent, so a missing id and an explicit
        // -1 both fail here; only a null arguments bundle reaches the earlier message.
        if (currentUserIdArgument == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }
        currentUserId = currentUserIdArgument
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

        // On a first launch there is no bundle and objectIndex stays null.
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("extras.object_index")
        ) {
            objectIndex = savedInstanceState.getLong("extras.object_index")
        }

        // Absent optional ids are sent as -1L and a missing selected-users array as null; the user
        // and workspace ids were validated above, so they are never -1 here.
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

        // Built before the menu delegates because both of their mark-unread listeners write into
        // its scrollState.
        scrollDelegate = ConversationDetailDelegate(this, savedInstanceState)

        // Set up the conversation menu delegate
        conversationBottomSheetDelegate = ConversationMenuActions(this, currentUserId, workspaceId, savedInstanceState)
        // Each mark-unread from the conversation menu stores the index the menu reports as the
        // delegate's unreadObjIndex.
        conversationBottomSheetDelegate.onMarkUnreadListener = { scrollDelegate.scrollState.unreadObjIndex = it }

        // Set up the message menu delegate
        messageBottomSheetDelegate = MessageMenuController(
            fragment = this,
            currentUserId = currentUserId,
            state = savedInstanceState
        ).apply {
            onMarkUnreadListener = { scrollDelegate.scrollState.unreadObjIndex = it }
            onReactionAddListener = { id, reactions -> openReactionPicker(id, reactions) }
            // downloadAttachmentDelegate is only assigned a few lines below, but this lambda runs
            // on a later menu selection, when the property is set; the attachment travels in a
            // bundle under extras.attachment.
            onDownloadAttachmentListener = { attachment ->
                downloadAttachmentDelegate.requestPermissionIfNeeded(
                    Bundle().apply {
                        putParcelable("extras.attachment", attachment)
                    }
                )
            }
        }

        downloadAttachmentDelegate = ExternalStoragePermissionHandler(this, savedInstanceState)

        // Receives the saved bundle; its nightMode is written back under the theme key in
        // onSaveInstanceState.
        themeChangedDelegate = NightModeState(requireContext(), savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_conversation_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding happens before any view lookups below; unbinder is a property inherited from the
        // base class.
        unbinder = ButterKnife.bind(this, view)

        val glide = Glide.with(this)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        val toolbar = view.findViewById<AvatarToolbar>(R.id.toolbar)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<ConversationEmptyView>(R.id.empty)

        emptyView.setGlide(glide)

        // The title starts empty and is filled by render once a Loaded state arrives.
        requireAppCompatActivity().setupToolbar(toolbar, "")
        toolbarHolder.avatarToolbar = toolbar
        toolbar.setGlide(glide)

        val adapter = MessageListAdapter(glide).apply {
            // FAIL and WAITING open the unsynced menu, SENDING opens nothing and any other state
            // opens the full message menu without an attachment. The press is consumed in every
            // case by returning true.
            onItemLongClickListener = OnItemLongClick { position, _, _ ->
                val item = items[position]
                val state = item.state
                if (state != SendStatus.FAIL && state != SendStatus.WAITING) {
                    if (state != SendStatus.SENDING) {
                        messageBottomSheetDelegate.showMessageMenu(item, null)
                    }
                } else {
                    showUnsyncedMessageMenu(item, null)
                }
                true
            }

            // Only rows whose state ordinal is 1 or 3 go to the unsynced menu; every other row
            // toggles its id in dateSelector, which is assigned once the RecyclerView is built.
            onContentClickListener = OnItemClick { position, _, id ->
                val ordinal = items[position].state.ordinal
                if (ordinal != 1 && ordinal != 3) {
                    val itemSelector = dateSelector
                    itemSelector.setSelected(id, !itemSelector.isSelected(id))
                } else {
                    showUnsyncedMessageMenu(items[position], null)
                }
            }

            onAvatarClickListener = OnItemClick { position, _, _ ->
                val item = items[position]
                viewModel.sendEvent(AvatarClickEvent(item.creatorId))
            }
            // Same routing as the row long press, but driven by attachmentState and passing the
            // attachment so the menus act on it.
            onAttachmentLongClickListener = OnItemLongClick { position, _, _ ->
                val item = items[position]
                val state = item.attachmentState
                if (state != SendStatus.FAIL && state != SendStatus.WAITING) {
                    if (state != SendStatus.SENDING) {
                        messageBottomSheetDelegate.showMessageMenu(item, item.attachment)
                    }
                } else {
                    showUnsyncedMessageMenu(item, item.attachment)
                }
                true
            }
            // Unlike the long press, SENDING is not excluded: any state besides FAIL and WAITING
            // opens the attachment when its url is non-empty and otherwise shows the error
            // message. The intent LiveData is observed on the view lifecycle, so its observer is
            // removed when the view is destroyed.
            onAttachmentClickListener = OnItemClick { position, _, _ ->
                val item = items[position]
                val attachment = item.attachment
                val state = item.attachmentState
                if (state != SendStatus.FAIL && state != SendStatus.WAITING) {
                    if (attachment != null && !attachment.url.isNullOrEmpty()) {
                        attachmentViewModel.createViewAttachmentIntent(attachment).observe(
                            viewLifecycleOwner,
                            UiUpdateObserver(this@ConversationDetailFragment, 2)
                        )
                        return@OnItemClick
                    }
                    FeedbackHelper.showFragmentToastResWithDuration(this@ConversationDetailFragment, R.string.error_cant_show_attachment, Snackbar.LENGTH_LONG)
                } else {
                    showUnsyncedMessageMenu(item, attachment)
                }
            }
            // An IconSource reaction opens the picker for this message; any other reaction is sent
            // together with the row's current reaction data as a ReactionClickEvent.
            onReactionItemClickListener = OnReactionClick { position, _, _, reaction ->
                val item = items[position]
                if (reaction is ReactionItem.IconSource) {
                    openReactionPicker(item.messageId, item.reactionData)
                } else {
                    viewModel.sendEvent(ReactionClickEvent(item.messageId, reaction, item.reactionData))
                }
            }
            // The key comes from CountedText, otherwise the reaction is cast to TextSource, which
            // throws for any other subtype, and getValue throws NoSuchElementException when
            // reactors has no entry for that key. Returning false for IconSource, or for rows
            // without reaction data, leaves the long press unconsumed.
            onReactionItemLongClickListener = OnReactionLongClick { position, _, _, reaction ->
                val reactions = items[position].reactionData
                if (reaction !is ReactionItem.IconSource && reactions != null) {
                    val emoji = (reaction as? ReactionItem.CountedText)?.key ?: (reaction as ReactionItem.TextSource).key
                    val recipients = reactions.reactors.getValue(emoji)
                    val dialog = RecipientsDialog()
                    // Workspace users are passed as null; only the reactor list for that key goes
                    // to the dialog.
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
            onReferenceClickListener = OnReferenceClick {
                viewModel.sendEvent(ReferenceClickEvent(it))
            }
            onInlineImageClickListener = OnImageClick { title, imageUrl ->
                startActivity(
                    ImageViewerActivity.newIntent(
                        requireContext(),
                        title,
                        imageUrl
                    )
                )
            }
            // Bot action rows forward their action, message and url unchanged.
            onActionItemClickListener = FragmentHolder { viewModel.sendEvent(BotActionClickEvent(it.action, it.message, it.url)) }
        }

        // reverseLayout is true, so adapter position 0 is laid out at the bottom and higher
        // positions stack above it.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler).apply {
            this.layoutManager = layoutManager
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
            // Draws the unread divider at each position that scrollDelegate reports as unread.
            addItemDecoration(
                UnreadDivider(requireContext()) { position ->
                    scrollDelegate.isUnreadAt(position)
                }
            )
            // The callback gives null, true or false per position. With 20 items, positions 0 and
            // 20 give null; position 4, if it is not unread and its row type is 7, gives true, and
            // with type 5 it gives false. Unread positions also give null.
            addItemDecoration(
                SpacedDivider(
                    requireContext(), 0, 0,
                    { position: Int ->
                        if (position < 1 || position >= adapter.itemCount) {
                            return@SpacedDivider null
                        }

                        return@SpacedDivider if (scrollDelegate.isUnreadAt(position)) {
                            null
                        } else {
                            val adapterItem = adapter.items[position]
                            when (adapterItem.type) {
                                1, 2, 3, 7, 8, 11, 13 -> true
                                else -> false
                            }
                        }
                    }, 6
                )
            )
        }

        // Assigned only now because MultiSelector takes both the RecyclerView and the adapter;
        // content clicks read it through dateSelector.
        adapter.dateSelector = MultiSelector(recyclerView, adapter)

        // These are set here rather than in onCreate because the adapter, layout manager and
        // sticky-header helper exist only once the view is inflated.
        scrollDelegate.adapter = adapter
        scrollDelegate.layoutManager = layoutManager
        scrollDelegate.pinnedBanner = StickyHeaderHelper(recyclerView, layoutManager, adapter)

        // A single read-marker action is shared by the lifecycle observer and the scroll listener,
        // so both paths run the same instance.
        val readMarkerActionHandler = ReadMarkerAction(layoutManager, adapter, scrollDelegate)
        val lifecycleObserver = MessageScrollDelegate({ readMarkerActionHandler.invoke() }, scrollDelegate)
        // Registered on the view lifecycle, so it is dropped when the view is destroyed.
        scrollDelegate.fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        recyclerView.addOnScrollListener(
            ConversationScrollListener(
                { readMarkerActionHandler.invoke(); Unit },
                scrollDelegate,
                appBarLayout
            )
        )
        recyclerView.addOnScrollListener(
            PageLoadHelper(
                PAGE_THRESHOLD,
                scrollDelegate
            )
        )
        // Observed on the view lifecycle, so the dispatcher is removed together with the view.
        scrollDelegate.getViewModel().state.observe(
            scrollDelegate.fragment.viewLifecycleOwner,
            ObserverDispatcher(scrollDelegate, 5)
        )
        // Set up the view flipper
        val flipper = ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressBar)
        flipper.j(adapter)
        // Attached to the adapter and called with (true, false) before any state arrives; render
        // repeats that call for non-loaded states and calls l(false, true) once rows are set.
        flipper.l(true, false)

        // After recreation the fragment manager has already restored the child composer, so it is
        // looked up instead of being added twice. On a fresh view it is created with the user id
        // and committed asynchronously. A failed lookup throws IllegalArgumentException.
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

        // Runs after a submit: it casts the current state to Loaded, restores the sticky helper's
        // scroll and marks the unread index read, passing -1 when the state has none.
        composerController.onSubmitAction = {
            val loaded = scrollDelegate.getViewModel().state.value as Loaded
            scrollDelegate.pinnedBanner.restoreScroll()
            scrollDelegate.unreadState.markRead(loaded.unreadObjIndex ?: -1L, true)
        }

        (composerController.composer as SubmitComposer<*>?)?.apply {
            // The same lambda is reused for drafts sent through the composer, so both paths share
            // the scroll and read handling.
            onDraftSent = composerController.onSubmitAction
        }

        // Results from the reaction picker, which openReactionPicker shows on
        // childFragmentManager, arrive under its TAG while the view exists.
        childFragmentManager.setFragmentResultListener(
            EmojiPickerDialog.TAG,
            viewLifecycleOwner,
            FragmentCallback(this)
        )
        // Each emission is rendered with the views captured here; render is the only place that
        // applies state to them.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            render(state, recyclerView, layoutManager, adapter, flipper, emptyView)
        }
        val archiveLauncher = registerForActivityResult(
            ArchivedResultContract(
                intentMapper
            ),
            ResultListener(this, 2)::onActivityResult
        )
        // Intents from the view model are handled by the same observer type and argument used for
        // attachment intents.
        viewModel.intentEvent.observe(viewLifecycleOwner, UiUpdateObserver(this, 2))
    }

    class ArchivedResultContract(chatIntentMapper: IntentProvider<ChatIntent>) :
        ActivityIntentContract<ConversationArchiveResult>(
            chatIntentMapper
        ) {
        /**
         * resultCode is ignored. A null intent, or a missing or false extras.conversation_archived
         * flag, gives NotArchived, so a cancelled launch also reads as NotArchived.
         */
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

    /**
     * The two singleton outcomes that parseResult can produce.
     */
    sealed class ConversationArchiveResult {
        object Archived : ConversationArchiveResult()
        object NotArchived : ConversationArchiveResult()
    }

    /**
     * Only the storage handler's settings-screen request code replays its pending bundle; every
     * other result is left to super.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val permissionHandler = downloadAttachmentDelegate
        if (requestCode == permissionHandler.intentRequestCode) {
            permissionHandler.requestPermissionIfNeeded(permissionHandler.pendingBundle)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs after each invalidateOptionsMenu in render. Any state other than Loaded, including
        // null before the first emission, hides both items.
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
        // Every request code is forwarded unfiltered to the storage handler, with no super call.
        downloadAttachmentDelegate.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Both menus are inflated into the same Menu: the conversation items first, then the
        // overflow item.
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
                // The item is shown only while the state is Loaded with showMenu set (see
                // onPrepareOptionsMenu). The first item's message id, or -1 for an empty list,
                // goes to the sheet together with the flags read from the state.
                val loaded = viewModel.state.value as Loaded
                conversationBottomSheetDelegate.showBottomSheet(
                    loaded.conversationId, loaded.items.firstOrNull()?.messageId ?: -1L, loaded.title, null, null, null,
                    loaded.isArchived, loaded.isMuted, loaded.conversation.isPrivate, loaded.isUnread
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each key is written only when its value is set. The conversation id is skipped while it
     * holds the -1 reset value, so after onConfirmed or onTextSubmitted resets it, nothing is
     * saved for it.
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
        outState.putBoolean("com.zallano.ui.delegates.key_night", themeChangedDelegate.nightMode)
        val pendingConversationId = conversationBottomSheetDelegate.conversationId
        if (pendingConversationId != -1L) {
            outState.putLong("extras.conversation_id", pendingConversationId)
        }
        val menuDelegate = messageBottomSheetDelegate
        menuDelegate.attachmentId?.let {
            outState.putString("extras.attachment_id", it)
        }
        menuDelegate.deleteMessageId?.let {
            outState.putLong("extras.message_id_for_delete", it)
        }
        menuDelegate.editMessageId?.let {
            outState.putLong("extras.message_id_for_edit", it)
        }
        // The scrolled-initially flag is saved next to the unread state, which writes its own keys
        // into the same bundle.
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
     * onConfirmed.
     */
    override fun onCancelled(id: Int) {
        val menuDelegate = messageBottomSheetDelegate
        when (id) {
            2 -> menuDelegate.attachmentId = null
            10 -> menuDelegate.deleteMessageId = null
        }
    }

    override fun onConfirmed(id: Int) {
        // Id 28 calls removeUser for the conversation pending on the conversation menu and then
        // resets it to -1; ids 2 and 10 act on the message menu's pending ids instead.
        if (id == 28) {
            val conversationDelegate = conversationBottomSheetDelegate
            conversationDelegate.removeUser(conversationDelegate.conversationId)
            conversationDelegate.conversationId = -1L
        } else {
            val menuDelegate = messageBottomSheetDelegate
            when (id) {
                2 -> {
                    // requireNotNull throws IllegalArgumentException if either pending id was
                    // never set. Both are cleared after the event is sent, so a later save finds
                    // nothing pending.
                    val messageId = requireNotNull(menuDelegate.deleteMessageId)
                    val attachmentId = requireNotNull(menuDelegate.attachmentId)
                    menuDelegate.viewModel.sendEvent(RemoveAttachmentEvent(messageId, attachmentId))
                    menuDelegate.deleteMessageId = null
                    menuDelegate.attachmentId = null
                }

                10 -> {
                    // Only the message id is needed to mark the message removed; it is cleared
                    // after sending in the same way.
                    val messageId = requireNotNull(menuDelegate.deleteMessageId)
                    menuDelegate.viewModel.sendEvent(MarkRemovedEvent(messageId))
                    menuDelegate.deleteMessageId = null
                }
            }
        }
    }

    override fun onTextSubmitted(requestCode: Int, text: String) {
        val conversationDelegate = conversationBottomSheetDelegate
        // Only request code 1 renames the conversation; the pending conversation id is reset
        // afterward so it is not saved.
        if (requestCode == 1) {
            conversationDelegate.setTitle(conversationDelegate.conversationId, text)
            conversationDelegate.conversationId = -1L
        }
    }

    override fun onMuteSelected(conversationId: Long, muteConfiguration: Int) {
        val conversationDelegate = conversationBottomSheetDelegate
        // Run through the fragment's sync helper, as the menu's unmute is.
        helper.execute(ResponseHandler { syncService: SyncService, _, _, _ ->
            syncService.muteConversation(conversationDelegate.workspaceId, conversationId, muteConfiguration, 1)
        })
    }

    override fun onMuteCanceled() {
        // no-op
    }

    // endregion

    private fun openReactionPicker(messageId: Long, reactions: Reactions?) {
        // Localized labels for the picker's search hint and category names, built anew on each
        // opening.
        val emojiConfig = ReactionPickerStrings(
            getString(R.string.search_view_hint), "", getString(R.string.reactions_category_recently_used),
            getString(R.string.reactions_category_smileys_and_people), getString(R.string.reactions_category_animals_and_nature),
            getString(R.string.reactions_category_food_and_drink), getString(R.string.reactions_category_travel_and_places),
            getString(R.string.reactions_category_activities), getString(R.string.reactions_category_objects),
            getString(R.string.reactions_category_symbols), getString(R.string.reactions_category_flags)
        )
        // Only reactions whose selected value is true are preselected: selected {x=true, y=false}
        // gives [x], and null reactions give an empty array.
        val bundle = bundleOf(
            "extras.message_id_for_reaction" to messageId,
            "extras.selected_reactions" to reactions?.selected.orEmpty().filterValues { it }.keys.toTypedArray()
        )
        // The picker's text color follows the primary text color of the current theme.
        val textColor = ThemeUtils.resolveColor(requireContext().theme, android.R.attr.textColorPrimary)
        EmojiPickerDialog.newInstance(emojiConfig, EmojiStyle(textColor), bundle)
            .show(childFragmentManager, null)
    }

    private fun showUnsyncedMessageMenu(
        item: MessageListAdapter.AdapterItem,
        attachment: Attachment?,
    ) {
        ReactionsBottomSheet(
            requireActivity(),
            R.menu.bottomsheet_conversation_detail_message_unsynced,
            setOf(R.id.menu_delete),
            null
        ).apply {
            menuView.setHeaderTitle(item.text)
            menuView.setHeaderSubTitle(
                this@ConversationDetailFragment.getString(R.string.error_bottom_sheet_message_subtitle)
            )
            menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)
            menuView.setIconTintingEnabled(true)
            sheet.setOverlayToolbar(
                this@ConversationDetailFragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            )

            // The visibility updater gets the attachment's state when an attachment was passed and
            // the message's state otherwise, plus the attachment converted with toModel when
            // present.
            contentListener = MenuItemVisibilityUpdater(
                (if (attachment != null) item.attachmentState else item.state).state,
                attachment?.toModel()
            )
            // Each selection goes to onUnsyncedMessageMenuItem with the same row and attachment;
            // its boolean result is what the listener returns.
            selectionListener = OnMenuItemSelectedListener { menuItem -> onUnsyncedMessageMenuItem(menuItem.itemId, item, attachment) }
        }.show()
    }

    /** Try again re-runs the queued syncs; delete discards the unsent message or attachment. */
    private fun onUnsyncedMessageMenuItem(itemId: Int, item: MessageListAdapter.AdapterItem, attachment: Attachment?): Boolean {
        when (itemId) {
            R.id.menu_try_again -> helper.run(ActivityLauncher.INSTANCE)
            R.id.menu_copy_text -> CommonUtils.copyToClipboard(requireActivity(), item.content)
            R.id.menu_delete -> viewModel.sendEvent(
                if (attachment != null) DiscardAttachmentEvent(item.messageId, attachment.attachmentId)
                else DiscardMessageEvent(item.messageId)
            )
            else -> return false
        }
        return true
    }

    /**
     * Shows a state: the toolbar title, the rows once all item animations have finished (the users first,
     * whom the rows show), the first scroll to the requested message, and the menu.
     */
    private fun render(
        state: ConversationDetailViewModel.State,
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adapter: MessageListAdapter,
        viewFlipper: ProgressEmptyRecyclerFlipper,
        emptyView: ConversationEmptyView,
    ) {
        // Closed finishes the hosting activity and ends rendering.
        if (state is ConversationDetailViewModel.Closed) return requireActivity().finish()
        // Any other non-Loaded state only repeats the flipper call; the toolbar, composer and rows
        // keep their previous content.
        if (state !is Loaded) return viewFlipper.l(true, false)
        // The composer writes its draft (a new one when it has none) for the loaded conversation; a sent draft becomes
        // a message of it (SyncService.sendMessage: stored, then conversation_messages/add).
        (childFragmentManager.findFragmentById(R.id.composer_frame) as? MessageComposerFragment)?.composer?.run {
            // This block runs on every Loaded emission, so the ids, the template draft, the
            // recipients transaction and the send action are applied again each time.
            setIds(state.workspaceId, -1L, -1L, state.conversationId)
            createDraftFromTemplate()
            // its users: the draft is shown (and the composer opened) once they are in
            runTransaction(MessageRecipientsTransaction(this, state.usersById))
            onDraftSendAction = { draft -> Twist.getEngine(requireContext()).apiClient.sendMessage(draft, 1) }
        }
        toolbarHolder.avatarToolbar.title = state.title
        emptyView.mTitleView.text = state.title
        // This triggers onPrepareOptionsMenu, which now reads showMenu from this Loaded state.
        requireActivity().invalidateOptionsMenu()
        // With a listener, isRunning runs the block once running animations end, or right away
        // when none are running; when the item animator is null, the block does not run at all.
        recyclerView.itemAnimator?.isRunning {
            // A mutable copy, so later changes to the adapter's map leave the state's map
            // untouched.
            adapter.usersById = state.usersById.toMutableMap()
            adapter.items.clear()
            adapter.items.addAll(state.items)
            adapter.notifyDataSetChanged()
            viewFlipper.l(false, true)
            // The flag is set even when the target id is not found. With message ids [30, 20, 10]
            // and scrollToMessageId 20, the list scrolls to position 1 with scrollOffset; a
            // missing id gives -1, no scroll, and later states never retry. An empty list leaves
            // the flag unset, so the first non-empty state still scrolls.
            if (!scrollDelegate.scrolledInitially && state.items.isNotEmpty()) {
                scrollDelegate.scrolledInitially = true
                val position = state.items.indexOfFirst { it.messageId == state.scrollToMessageId }
                if (position >= 0) layoutManager.scrollToPositionWithOffset(position, scrollDelegate.scrollOffset)
            }
        }
    }

    override fun onContentEdited(content: String, filePositions: LongArray) {
        val menuDelegate = messageBottomSheetDelegate
        // An edit with no pending message id is dropped, and the id is cleared either way.
        // Duplicate file positions collapse when the array becomes a set.
        menuDelegate.editMessageId?.let {
            menuDelegate.viewModel.sendEvent(EditMessageEvent(it, content, filePositions.toSet()))
        }
        menuDelegate.editMessageId = null
    }

    override fun getUri(): Uri? =
        (viewModel.state.value as? Loaded)?.let {
            TwistUrls.buildMessageUrl(it.conversationId, it.workspaceId)?.toUri()
        }

    companion object {
        /** How near the list's end a scroll asks for the next page. */
        const val PAGE_THRESHOLD = 10

        const val DEFAULT_POSITION = 0
    }
}
