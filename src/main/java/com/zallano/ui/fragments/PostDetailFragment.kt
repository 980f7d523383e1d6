/*
 * Shows one thread and its comments in a RecyclerView, with a nested comment composer below.
 * onCreate reads the ids from the arguments (or from saved state after recreation), builds the
 * delegates and an ActionHolder, and queues a StartupTask. onViewCreated wires the
 * CommentsAdapter, the item decorations, the scroll listener and the composer callbacks, then
 * starts loader 1. Each result reaches onLoadFinished, which either queues fetch tasks for missing
 * data or builds a PostChannelState, picks a composer state and hands the rows to the adapter.
 * Dialog and bottom-sheet results return through onConfirmed, onTextSubmitted, onContentEdited and
 * onChannelSelected, and the work is queued on pendingActions as tasks wrapping actionHolder.
 * postData, stateHolder and unreadHolder's UnreadState are shared by all of these, and
 * updateActionHolderIds must run after any id changes.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import app.ui.bottomsheet.ReactionsBottomSheet as BottomSheetMenu
import butterknife.ButterKnife
import callbacks.UnsyncedMenuClickListener
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.PostDetailResult
import com.zallano.db.loader.PostDetailLoader
import com.zallano.ui.activities.ImageViewerActivity
import com.zallano.ui.fragments.composer.CommentComposerFragment
import com.zallano.ui.fragments.composer.MentionSource
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.util.composer.CommentComposer
import com.zallano.ui.fragments.AnyReferenceComposer
import com.zallano.ui.fragments.AnySubmitComposer
import common.AppUtils
import app.ui.divider.DefaultDivider
import app.ui.divider.SystemMessageDecoration
import app.conversation.detail.ExternalStoragePermissionHandler
import app.conversation.detail.UserSatisfactionSurveyPresenter
import app.dialogs.EditContentDialog
import app.dialogs.SelectChannelDialog
import drawables.LabelDrawable
import com.zallano.util.ReactionUtils
import handlers.ItemMenuClickListener
import handlers.ReactionResultListener
import image.ImageClickListener
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import itemdecoration.PredicateDecoration
import kotlin.jvm.internal.Ref
import listener.Listeners
import listener.ReactionClickAdapter
import listener.ReactionLongClickAdapter
import media.AttachmentTypes
import app.conversation.menu.PostDetailActionMenu
import com.zallano.model.Attachment
import com.zallano.model.Channel
import app.database.ChatRepository.Companion.toModel
import app.model.InboxSection
import model.LoadError
import com.zallano.model.ModelState
import permission.CommentAction
import permission.CommentReactAction
import permission.ThreadAction
import permission.ThreadReactAction
import app.ui.ReactionPickerFragment
import reaction.Reaction
import com.zallano.ui.widgets.reactions.ReactionData
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager as ReactionManager
import reference.ReferenceClickListener
import ui.sticky.StickyHeaderHelper
import app.onboarding.SessionStorage
import app.reaction.ReactionPickerTheme as ReactionPickerStyle
import unread.UnreadHolder
import unreadstate.UnreadState
import app.util2.AvatarSource
import com.zallano.util.ArgumentUtils
import app.util2.NightModeState
import app.util2.ToolbarUtils
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.ThemeUtils

/**
 * Serves as its own loader callback and as the listener for the confirmation, title-edit,
 * content-edit and channel-picker dialogs. Results of those dialogs come back to the matching
 * override below.
 */
class PostDetailFragment : ToolbarFragment(), LoaderManager.LoaderCallbacks<PostDetailResult>,
    ConfirmationDialog.ConfirmationListener, EditTextDialog.OnTextSubmitListener,
    EditContentDialog.OnContentEditListener, SelectChannelDialog.SelectChannelDialogListener,
    AvatarSource {

    /**
     * Nullable because onDestroyView clears it. Callbacks that may outlive the view reach it only
     * through ?.let.
     */
    var views: ListViews? = null
    /**
     * Set in onViewCreated, like the two fields below it. Reading any of them before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var flipper: ProgressEmptyRecyclerFlipper
    lateinit var positionController: StickyHeaderHelper
    lateinit var composerFragment: CommentComposerFragment

    lateinit var adapter: CommentsAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Kept in a field so that onLoadFinished can pass an ItemsUpdater to isRunning. RecyclerView
     * calls that listener once the running animations end, so new rows are not applied in the
     * middle of an animation.
     */
    lateinit var itemAnimator: RecyclerView.ItemAnimator
    /* State reference for rotation / recreation */
    lateinit var stateHolder: StateHolder
    /* Tracking for user actions - non-ui related */
    lateinit var actionHolder: ActionHolder
    /**
     * Source of the feature flags checked in onLoadFinished.
     */
    lateinit var sessionStorage: SessionStorage
    /* Loader manager */
    lateinit var lm: LoaderManager
    /* Unread delegate */
    lateinit var unreadHolder: UnreadHolder
    /* Highlight for a comment to show above others */
    var currentCommentId: Long = -1L
    /**
     * True only when the arguments carried a comment id other than -1.
     */
    var hasHighlightComment: Boolean = false

    var currentUserId: Long = -1L

    @JvmField var workspaceId: Long = -1L
    /**
     * Can change after start: onLoadFinished replaces it with the loaded post's channel and
     * onChannelSelected with the picked one. onSaveInstanceState saves it so that recreation keeps
     * the new value.
     */
    var channelId: Long = -1L
    @JvmField var postId: Long = -1L
    fun getWorkspaceId() = workspaceId
    fun getPostId() = postId
    /**
     * Null when the screen was not opened from an inbox section. In that case the composer's
     * Actions and Closed states use their default centre icon and the bottom sheet status is left
     * untouched.
     */
    var inboxType: InboxSection? = null
    var channel: Channel? = null
    /* State holder for the last received data */
    var postData: PostChannelState? = null

    /* Delegate for a user satisfaction survey */
    lateinit var userSurveyDelegate: UserSatisfactionSurveyPresenter
    /* Night mode change detector */
    lateinit var themeChangedDelegate: NightModeState
    /* Delegate for bottom sheet actions */
    lateinit var bottomSheetDelegate: PostDetailActionMenu
    /* Delegate for downloading the file to external storage */
    lateinit var downloadAttachmentDelegate: ExternalStoragePermissionHandler

    /**
     * Pixel size read once in onCreate from R.dimen.scroll_to_position_offset.
     */
    var scrollToPositionOffset: Int = 0

    /**
     * Does nothing until a post is loaded, or while the channel is archived or in preview.
     * Reaction.Add opens the picker with the target comment id and the reactions already chosen;
     * its result comes back through the ReactionResultListener registered in onViewCreated. For an
     * emoji or custom reaction, the user's entry in userReactions decides the action: true queues
     * a removal, while false or a missing entry requests an add. For example, if userReactions
     * maps "x" to true, tapping "x" queues RemoveReactionTask. commentId is -1 for the thread
     * itself, as produced by commentIdOf.
     */
    fun onReactionClick(commentId: Long, reactions: ReactionData?, reaction: Reaction) {
        val state = postData
        if (state != null && !state.isArchived && !state.isPreview) {
            if (reaction is Reaction.Add) {
                /* Open the reaction picker */
                val arguments = bundleOf(
                    "extras.next_reaction_comment_id" to commentId,
                    "extras.selected_reactions" to ReactionUtils.selectedReactions(reactions)
                )
                val context = actionHolder.fragment.requireContext()
                val color = ThemeUtils.resolveColor(context, "context.theme", android.R.attr.textColorPrimary)
                val style = ReactionPickerStyle(color)
                ReactionPickerFragment.newInstance(ReactionUtils.defaultReactions(context), style, arguments)
                    .show(actionHolder.childFragmentManager, null)
            } else {
                // Only Emoji and Custom carry a value. Any other subtype that reaches this point
                // throws.
                val value = when (reaction) {
                    is Reaction.Emoji -> reaction.value
                    is Reaction.Custom -> reaction.value
                    else -> throw IllegalArgumentException("Unknown reaction type: $reaction.")
                }
                // Null when the item has no reaction data or the user never used this reaction,
                // which leads to an add.
                val reacted = reactions?.userReactions?.get(value)
                if (reacted == null) {
                    actionHolder.requestAddReaction(commentId, value)
                } else if (reacted == true) {
                    actionHolder.fragment.pendingActions.enqueue(
                        ActionRunnable(RemoveReactionTask(actionHolder, commentId, value), 0))
                } else {
                    actionHolder.requestAddReaction(commentId, value)
                }
            }
        }
    }

    /**
     * The attachment takes precedence over commentId. With both defaults the call confirms
     * deletion of the whole thread (dialog id 1). The attachment or comment id is stored in
     * stateHolder, because onConfirmed receives only the dialog id: 2 for an attachment, 9 for a
     * comment. For example, confirmDelete(commentId = 42) stores 42 and shows dialog 9.
     */
    fun confirmDelete(commentId: Long = -1L, attachment: Attachment? = null) {
        if (attachment != null) {
            stateHolder.attachment = attachment
            actionHolder.showConfirmation(2, null)
        } else if (commentId == -1L) {
            actionHolder.showConfirmation(1, null)
        } else {
            stateHolder.commentIdForDelete = commentId
            actionHolder.showConfirmation(9, null)
        }
    }

    /**
     * Builds the only loader this screen uses (id 1) from the bundle that onViewCreated fills. The
     * keys read here must match the ones written there. A missing post, comment or user id falls
     * back to -1, and a missing workspace or channel id falls back to 0.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<PostDetailResult> {
        val context = requireContext()
        // Both the initLoader and restartLoader calls below pass args. A null bundle therefore
        // throws instead of building a loader without ids.
        val b = args ?: throw IllegalStateException("Required value was null.")
        val w = b.getLong("extras.workspace_id")
        val c = b.getLong("extras.channel_id")
        val p = b.getLong("extras.post_id", -1L)
        val cm = b.getLong("extras.comment_id", -1L)
        val u = b.getLong("extras.current_user_id", -1L)
        val h = b.getBoolean("extras.highlight_comment", false)
        val ch = b.getParcelable("extras.channel") as Channel?
        @Suppress("UNCHECKED_CAST") return PostDetailLoader(context, w, c, p, cm, u, h, ch) as Loader<PostDetailResult>
    }

    /**
     * The order matters here. The ids are validated before any delegate uses them, stateHolder and
     * actionHolder must exist before updateActionHolderIds copies the ids into actionHolder, and
     * StartupTask is queued last, once everything it might read is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        /* User id comes from activity */
        currentUserId = requireValid(argumentLong("extras.current_user_id"), "extras.current_user_id")

        /* Workspace id for the post */
        workspaceId = requireValid(argumentLong("extras.workspace_id"), "extras.workspace_id")

        /* Notifications section of the post */
        inboxType = (arguments?.getSerializable("extras.inbox_type") as Enum<*>?)?.let { InboxSection.valueOf(it.name) } // the activity hands on com.zallano.model.InboxType

        sessionStorage = Twist.getSessionStorage(requireContext())

        lm = LoaderManager.getInstance(this)

        // Receives savedInstanceState, from which it can pick up a download that was waiting for
        // permission before recreation.
        downloadAttachmentDelegate = ExternalStoragePermissionHandler(this, savedInstanceState)

        userSurveyDelegate = UserSatisfactionSurveyPresenter(this)

        /* Init theme change detector */
        themeChangedDelegate = NightModeState(requireContext(), savedInstanceState)

        /* Init bottom sheet holder */
        bottomSheetDelegate = PostDetailActionMenu(this, currentUserId, inboxType, savedInstanceState).apply {
            onDeleteSelected = { confirmDelete() }
            onMarkUnreadSelected = { markUnreadAndFinish(postData?.post?.lastCommentId) }
            markActiveAction = PostCloseSelectedAction(this@PostDetailFragment)
            markDoneAction = PostReopenSelectedAction(this@PostDetailFragment)
        }

        /* Setup depending if we have a saved state or not */
        if (savedInstanceState == null) {
            channelId = requireValid(argumentLong("extras.channel_id"), "extras.channel_id")
            postId = requireValid(argumentLong("extras.post_id"), "extras.post_id")
        } else {
            channelId = requireValid(savedInstanceState.getLong("extras.channel_id", -1L), "extras.channel_id")
            postId = requireValid(savedInstanceState.getLong("extras.post_id", -1L), "extras.post_id")
        }

        // Always taken from the arguments, even after recreation. -1 means that no comment is
        // highlighted.
        currentCommentId = argumentLong("extras.comment_id")
        hasHighlightComment = currentCommentId != -1L

        // Converted to com.zallano.model.Channel with toModel. The result is null when the
        // argument is missing.
        channel = requireArguments().getParcelable<app.model.Channel>("extras.channel")?.toModel()

        stateHolder = StateHolder(savedInstanceState)

        actionHolder = ActionHolder(this, sessionStorage)

        /* Set initial data on action holder */
        updateActionHolderIds()

        // Read here once so that later code can use the pixel value without another resource
        // lookup.
        scrollToPositionOffset = resources.getDimensionPixelSize(R.dimen.scroll_to_position_offset)

        pendingActions.enqueue(StartupTask(this))
    }

    /**
     * getLong with a default of -1 returns -1 for a missing key, so a missing key gives -1 rather
     * than an exception. Only a missing arguments bundle throws here.
     */
    private fun argumentLong(key: String): Long {
        val bundle = arguments
        val value = bundle?.getLong(key, -1L)
        if (bundle == null) {
            throw IllegalArgumentException("bundle is null for $key")
        }
        if (value == null) {
            throw IllegalArgumentException("argument for $key is null")
        }
        return value
    }

    /**
     * Rejects only the -1 sentinel. Zero and other negative values pass unchanged.
     */
    private fun requireValid(value: Long, key: String): Long {
        if (value == -1L) {
            throw IllegalArgumentException("argument for key $key - is invalid (-1)")
        }
        return value
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.overflow, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_detail, container, false)
    }

    /**
     * Drops the reference to the view holder so that destroyed views are not kept alive. Code that
     * may run after this point reads views with ?.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }

    /**
     * The overflow menu opens only after a post has loaded. Before that it returns false, so the
     * tap is not consumed. requireNotNull throws if the loaded post has no title. The snoozed flag
     * is true only when snoozedUntil parses to a date.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_overflow) {
            /* Show bottom sheet with post actions */
            val state = postData
            if (state == null) {
                false
            } else {
                val post = state.post
                val permissions = AppUtils.permissionsOf(state)
                bottomSheetDelegate.showPostActions(
                    post.workspaceId,
                    post.channelId,
                    post.id,
                    post.lastCommentId,
                    requireNotNull(post.title),
                    state.channelName,
                    permissions,
                    state.isArchived,
                    state.canManage,
                    false,
                    post.isClosed,
                    AppUtils.parseDate(post.snoozedUntil) != null,
                    post.isPinned,
                    post.isStarred,
                    post.isUnread,
                    state.isMuted,
                    state.isFollower,
                    state.channels
                )
                true
            }
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * checkUserSurvey queues any pending mark-read before the screen leaves the foreground.
     * Clearing the survey handler cancels a survey that reloadPostState scheduled with a 3000 ms
     * delay, so it cannot appear after the user has left.
     */
    override fun onPause() {
        super.onPause()
        checkUserSurvey()
        userSurveyDelegate.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Forwards every permission result to the download delegate, which resumes a download that was
     * waiting for storage access.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        downloadAttachmentDelegate.onPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The loading flags are saved so that a recreated fragment does not queue the same fetch
     * again: onLoadFinished checks each flag before it enqueues. commentIdForEdit is written only
     * when it is set. The night flag is stored with the rest of the state, and NightModeState
     * receives this bundle in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("extras.channel_id", channelId)
        outState.putLong("extras.post_id", postId)

        outState.putBoolean("extras.post_loading", stateHolder.postLoading)
        outState.putBoolean("extras.comment_loading", stateHolder.commentLoading)
        outState.putBoolean("extras.last_comments_loading", stateHolder.lastCommentsLoading)
        outState.putBoolean("extras.scrolled_initially", stateHolder.scrolledInitially)
        outState.putParcelable("extras.attachment", stateHolder.attachment)
        outState.putLong("extras.comment_id_for_delete", stateHolder.commentIdForDelete)
        stateHolder.commentIdForEdit?.let { id -> outState.putLong("extras.comment_id_for_edit", id) }
        outState.putParcelable("extras.gap", stateHolder.gap)

        (unreadHolder.state as UnreadState).save(outState)

        /* Save to bundle pending download action */
        downloadAttachmentDelegate.pendingBundle?.let { bundle -> outState.putBundle("extras.pending_bundle", bundle) }

        /* Save night mode state for delegate */
        outState.putBoolean("com.zallano.ui.delegates.key_night", themeChangedDelegate.isNight)
    }

    /**
     * Runs after onCreate, so the ids and actionHolder used by the listeners already exist. Each
     * click handler indexes adapter.items by the adapter position that it receives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        /* Comments adapter */
        val glide = Glide.with(this)
        // The adapter receives the highlighted comment id, which is -1 when no comment is
        // highlighted.
        val commentsAdapter = CommentsAdapter(glide, currentCommentId)
        commentsAdapter.apply {
            /* Item - single press */
            onItemClickListener = Listeners.ClickListenerAdapter { position, _, _ ->
                val item = items[position]
                // A single tap acts only on items that failed or are still waiting to sync, by
                // opening the retry menu. Taps on synced items do nothing.
                if (item.syncState == ModelState.FAIL || item.syncState == ModelState.WAITING) {
                    showUnsyncedItemOptions(item, null)
                }
            }

            /* Item - long press */
            onItemLongClickListener = Listeners.LongClickListenerAdapter { position, _, _ ->
                val item = items[position]
                showItemOptions(item, null)
                true
            }

            /* Avatar - single press */
            onAvatarClickListener = Listeners.ClickListenerAdapter { position, _, _ ->
                val item = items[position]
                actionHolder.openUserDetail(item.userId, postData?.users)
            }

            /* Delete button */
            onDeleteClickListener = Listeners.ClickListenerAdapter { position, _, _ ->
                val item = items[position]
                // The thread row confirms deletion of the whole thread. Any other row confirms
                // deletion of that comment.
                if (item.isPost) confirmDelete() else confirmDelete(commentId = item.id)
            }

            /* Reference */
            onReferenceClickListener = ReferenceClickListener { reference ->
                when (reference.type.ordinal) {
                    1 -> actionHolder.openUserDetail(reference.id, postData?.users)
                    2 -> actionHolder.openReference(channelId = reference.id)
                    3 -> actionHolder.openReference(threadId = reference.id)
                }
            }

            /* Retry button */
            onRetryClickListener = Listeners.ClickListenerAdapter { position, _, _ ->
                showUnsyncedItemOptions(items[position], null)
            }

            /* Attachment - long press */
            onAttachmentLongClickListener = Listeners.LongClickListenerAdapter { position, _, _ ->
                showItemOptions(items[position], items[position].attachment)
                true
            }

            /* Add reaction button */
            onAddReactionClickListener = Listeners.ClickListenerAdapter { position, _, _ ->
                val item = items[position]
                // The thread row maps to comment id -1, which onReactionClick forwards as the
                // target.
                onReactionClick(commentIdOf(item), item.reactions, Reaction.Add)
            }

            /* Reaction click */
            onReactionClickListener = ReactionClickAdapter { position, reaction ->
                val item = items[position]
                onReactionClick(commentIdOf(item), item.reactions, reaction)
            }

            /* Reaction long click */
            onReactionLongClickListener = ReactionLongClickAdapter { position, _ ->
                showItemOptions(items[position], null)
            }

            /* Image click */
            onImageClickListener = ImageClickListener { title, imageUrl ->
                val intent = ImageViewerActivity.newIntent(actionHolder.fragment.requireContext(), title, imageUrl)
                actionHolder.fragment.startActivity(intent)
            }
        }
        adapter = commentsAdapter
        // A gap row loads the comments it hides; a row's recipients and attachment open on a tap.
        commentsAdapter.onExpanderClickListener = PaginationTriggerListener(commentsAdapter, this).let { OnItemClickListener(it) }
        commentsAdapter.onRecipientClickListener = RecipientsClickListener(commentsAdapter, this).let { OnItemClickListener(it) }
        commentsAdapter.onAttachmentClickListener = AttachmentClickListener(commentsAdapter, this).let { OnItemClickListener(it) }

        /* Layout manager */
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        /* Unread delegate initialization */
        unreadHolder = UnreadHolder(layoutManager, adapter)
        if (savedInstanceState != null) {
            (unreadHolder.state as UnreadState).restore(savedInstanceState)
        }

        val views = ListViews(view)

        /* Toolbar - hiding the title until the post is loaded */
        ToolbarUtils.setupToolbar(AppUtils.supportActivity(this), views.toolbar, "")
        attachToolbar(views.toolbar)

        /* Item animator to be able to disable or enable it when needed */
        itemAnimator = DefaultItemAnimator()
        views.recyclerView.itemAnimator = itemAnimator
        views.recyclerView.layoutManager = layoutManager
        views.recyclerView.adapter = adapter

        val theme = requireContext().theme
        // Returns true to hide a row's divider. A divider is drawn only when the row is not a
        // thread header (a thread item of type 0, 4 or 7 whose view type is not 10), the row's own
        // view type is not 14, and the next row's view type is not 14 either. For example, a
        // comment at position 3 followed by a view-type-14 row gets no divider.
        val dividerPredicate = { position: Int, viewType: Int ->
            val item = adapter.items[position]
            var hideDivider = true
            val isPostHeader = viewType != 10 && item.isPost &&
                (item.type == 0 || item.type == 4 || item.type == 7)
            if (!isPostHeader && viewType != 14) {
                val next = position + 1
                // The bounds check keeps the last row from calling getItemViewType past the end,
                // so the last row keeps its divider.
                val nextIsSeparator = next < adapter.itemCount && adapter.getItemViewType(next) == 14
                if (!nextIsSeparator) {
                    hideDivider = false
                }
            }
            hideDivider
        }
        views.recyclerView.addItemDecoration(DefaultDivider(theme, DividerCondition(this, dividerPredicate)))

        /* Unread divider */
        val unreadDivider = LabelDrawable(requireContext(), R.string.unread_divider_text, R.attr.colorAccent,
            R.dimen.divider_size, R.dimen.divider_text_size, null)
        // Draws the labelled unread divider at the rows that UnreadDividerCondition selects.
        views.recyclerView.addItemDecoration(PredicateDecoration(unreadDivider, UnreadDividerCondition(this)))

        /* System message decoration */
        views.recyclerView.addItemDecoration(SystemMessageDecoration(requireContext()) { position: Int ->
            var result = false
            if (position >= 0 && position < adapter.itemCount - 1) {
                val item = adapter.items[position]
                if (item.type == 12 && adapter.getItem(position + 1).sectionId == item.sectionId) {
                    result = true
                }
            }
            result
        })

        views.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops and unreadHolder reports that the read position should be
                // recorded, the activity result becomes RESULT_OK. MarkReadTask is queued only
                // when the unread state is dirty, so an idle scroll with no change sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (unreadHolder.shouldMarkRead()) {
                        requireActivity().setResult(Activity.RESULT_OK)
                        val unreadState = unreadHolder.state as UnreadState
                        if (unreadState.isDirty) {
                            actionHolder.fragment.pendingActions.enqueue(
                                ActionRunnable(MarkReadTask(actionHolder, unreadState.lastReadId, true), 0))
                        }
                    }
                } else {
                    /* Collapse an empty reply composer while scrolling */
                    val composer = composerFragment.composer as CommentComposer?
                    if (composer != null) {
                        // Only an empty Reply composer collapses back to Actions. A reply with a
                        // draft stays open while the user scrolls.
                        if (composer.state is CommentComposer.State.Reply && !composer.hasContent()) {
                            composer.keyboard.hide()
                            composer.dismissSuggestions()
                            composer.state = createState<CommentComposer.State.Actions>(composer.stateFactory)
                        }
                    }
                }
            }

            // Before any post is loaded, only the toolbar shadow is updated.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (postData != null) {
                    val activity = AppUtils.supportActivity(this@PostDetailFragment)
                    val atTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    // The title and subtitle are set only on the transition between atTop and not atTop,
                    // not on every scroll event.
                    if (!atTop && !stateHolder.titleShown) {
                        stateHolder.titleShown = true
                        ToolbarUtils.setTitle(activity, postData?.title)
                        ToolbarUtils.setSubtitle(activity, postData?.channelName)
                    } else if (atTop && stateHolder.titleShown) {
                        stateHolder.titleShown = false
                        ToolbarUtils.setTitle(activity, null)
                        ToolbarUtils.setSubtitle(activity, null)
                    }
                }
                this@PostDetailFragment.views?.let {
                    // The shadow is shown whenever the list is scrolled at all, that is, when its
                    // offset is greater than zero.
                    it.toolbarShadow.show(it.recyclerView.computeVerticalScrollOffset() > 0)
                }
            }
        })

        /* Positional helper */
        positionController = StickyHeaderHelper(views.recyclerView, layoutManager, adapter)

        /* View flipper */
        flipper = ProgressEmptyRecyclerFlipper(views.recyclerView, views.emptyView, views.progressBar).apply {
            l(true, false)
        }

        // Assigned only after all setup, so the scroll listener's views?.let sees null until the
        // list is fully wired.
        this.views = views

        /* Add nested comment fragment or get it if rotation occurs */
        val fragment: CommentComposerFragment
        // The composer is added only on a fresh creation. After recreation the FragmentManager
        // restores it, and adding it again would create a second composer. The cast throws if the
        // composer frame holds no CommentComposerFragment.
        if (savedInstanceState == null) {
            fragment = CommentComposerFragment()
            ArgumentUtils.withArguments(fragment, "extras.current_user_id" to currentUserId)
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.composer_frame, fragment, null)
            transaction.commit()
        } else {
            fragment = childFragmentManager.findFragmentById(R.id.composer_frame) as CommentComposerFragment
        }

        // The same callback is set on both the fragment and its composer. The composer can still
        // be null at this point, in which case only the fragment receives it.
        val onSubmitted = {
            reloadPostState()
        }
        fragment.onSubmitted = onSubmitted
        (fragment.composer as AnySubmitComposer?)?.onSubmit = onSubmitted

        // When the thread is unread, it marks everything up to the last comment as read and lets
        // checkUserSurvey queue the MarkReadTask. Otherwise it marks the thread unread and closes
        // the screen.
        fragment.onReadStateToggle = {
            val state = postData
            val post = state?.post
            if (post != null) {
                if (post.isUnread) {
                    val lastCommentId = state.post?.lastCommentId
                    if (lastCommentId != null) {
                        (unreadHolder.state as UnreadState).markRead(lastCommentId, true)
                        checkUserSurvey()
                    }
                } else {
                    markUnreadAndFinish(state.post?.lastCommentId)
                }
            }
        }

        // Flips the loaded model before queueing StarPostTask, so the menu rebuilt by
        // invalidateOptionsMenu already shows the new state. Nothing happens before a post is
        // loaded.
        val onStarToggle = {
            val starred = postData?.post?.let { !it.isStarred }
            if (starred != null) {
                postData?.post?.isStarred = starred
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(StarPostTask(starred, actionHolder), 0))
                val activity = requireActivity()
                activity.setResult(Activity.RESULT_OK)
                activity.invalidateOptionsMenu()
            }
        }
        fragment.onStarToggle = onStarToggle
        (fragment.composer as CommentComposer?)?.onStarToggle = onStarToggle

        // Runs when no post is loaded or the post is done. It clears isDone, queues the move,
        // returns the channel and post ids to the caller and finishes. A post that is not done is
        // left untouched.
        val onMoveToInbox = {
            val post = postData?.post
            if (post == null || post.isDone) {
                post?.isDone = false
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(MoveToInboxTask(actionHolder), 0))
                this@PostDetailFragment.view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                val activity = requireActivity()
                val intent = Intent()
                intent.putExtra("extras.channel_id", channelId)
                intent.putExtra("extras.post_id", postId)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
        fragment.onMoveToInbox = onMoveToInbox
        (fragment.composer as CommentComposer?)?.onMoveToInbox = onMoveToInbox

        // Mirrors onMoveToInbox. It runs when no post is loaded or the post is not done yet, sets
        // isDone and finishes with the same ids.
        val onMarkDone = {
            val post = postData?.post
            if (post == null || !post.isDone) {
                post?.isDone = true
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(MarkDoneTask(actionHolder), 0))
                this@PostDetailFragment.view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                val activity = requireActivity()
                val intent = Intent()
                intent.putExtra("extras.channel_id", channelId)
                intent.putExtra("extras.post_id", postId)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
        fragment.onMarkDone = onMarkDone
        (fragment.composer as CommentComposer?)?.onMarkDone = onMarkDone

        // Besides queueing the unarchive, it clears the channel held by loader 1 before calling
        // that loader's v(). The cast throws if loader 1 is not a PostDetailLoader.
        val onUnarchiveChannel = {
            actionHolder.fragment.pendingActions.enqueue(ActionRunnable(UnarchiveChannelTask(actionHolder), 0))
            val loader = lm.getLoader<PostDetailResult>(1) as PostDetailLoader
            loader.channel = null
            loader.v()
        }
        fragment.onUnarchiveChannel = onUnarchiveChannel
        (fragment.composer as CommentComposer?)?.onUnarchiveChannel = onUnarchiveChannel

        // Asks for confirmation with dialog id 6 and the channel name. The join itself happens in
        // onConfirmed.
        val onJoinChannel = {
            val channelName = postData?.currentChannelName
            if (channelName != null) {
                actionHolder.showConfirmation(6, channelName.toString())
            }
        }
        fragment.onJoinChannel = onJoinChannel
        (fragment.composer as CommentComposer?)?.onJoinChannel = onJoinChannel

        composerFragment = fragment

        // onCreateLoader reads this bundle, so each key and type here has to match that method.
        val args = Bundle()
        args.putLong("extras.workspace_id", workspaceId)
        args.putLong("extras.channel_id", channelId)
        args.putLong("extras.post_id", postId)
        args.putLong("extras.comment_id", currentCommentId)
        args.putLong("extras.current_user_id", currentUserId)
        args.putBoolean("extras.highlight_comment", hasHighlightComment)
        args.putParcelable("extras.channel", channel)
        /* Restart the loader after a theme change, otherwise reuse it */
        if (themeChangedDelegate.themeChanged) {
            // restartLoader discards the old loader's data and loads again. The flag is reset so
            // that a later view creation without a theme change reuses the loader through
            // initLoader, which delivers the data it already holds.
            lm.restartLoader(1, args, this)
            themeChangedDelegate.themeChanged = false
        } else {
            lm.initLoader(1, args, this)
        }

        flipper.l(true, true)

        // Bound to viewLifecycleOwner, so picker results are delivered only while this view
        // exists.
        childFragmentManager.setFragmentResultListener(ReactionPickerFragment.REQUEST_KEY, viewLifecycleOwner,
            ReactionResultListener(this))
    }

    /**
     * There are four outcomes. An incomplete result while offline shows the no-connection state
     * and stops. An incomplete result that cannot be fetched finishes the activity. An incomplete
     * but fetchable result queues fetches for what is missing. A complete result becomes postData
     * and updates the composer and the list.
     */
    override fun onLoadFinished(loader: Loader<PostDetailResult>, loaderData: PostDetailResult) {
        if (loaderData.isIncomplete()) {
            /* No connection case */
            val context = requireContext()
            if (!(context.applicationContext as Twist).connectionMonitor.isConnected()) {
                actionHolder.fragment.pendingActions.enqueue(
                    StateRunnable(ShowErrorTask(LoadError.NO_CONNECTION, actionHolder), 0))
                views?.emptyView?.text = getString(R.string.empty_state_no_connection)
                flipper.l(false, true)
                return
            }
        }

        // stateHolder.finished is set before finishing, so checkUserSurvey, which onPause calls,
        // skips the mark-read.
        if (loaderData.isIncomplete() && !loaderData.canBeFetched()) {
            stateHolder.finished = true
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        } else if (loaderData.isIncomplete()) {
            // Each fetch is guarded by its loading flag. Repeated deliveries while a fetch is
            // running, including deliveries after recreation, therefore queue it only once.
            if (!stateHolder.postLoading && loaderData.needs("extras.need_post")) {
                actionHolder.startLoading()
                stateHolder.postLoading = true
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(FetchPostTask(actionHolder), 0))
            }
            if (!stateHolder.commentLoading && loaderData.needs("extras.need_comment")) {
                actionHolder.startLoading()
                stateHolder.commentLoading = true
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(FetchCommentTask(actionHolder), 0))
            }
        } else {
            val state = PostChannelState(currentUserId, loaderData)
            val post = state.post

            /* Save post and channel ids */
            postId = post.id
            channelId = post.channelId
            updateActionHolderIds()

            /* Reset pending notifications for the post */
            Twist.getNotificationHelper().clearPost(workspaceId, channelId, postId)

            // Queued at most once while lastCommentsLoading is set, even though every delivery
            // with more comments reaches this point.
            if (state.hasMoreComments) {
                if (!stateHolder.lastCommentsLoading) {
                    actionHolder.startLoading()
                    stateHolder.lastCommentsLoading = true
                    actionHolder.fragment.pendingActions.enqueue(ActionRunnable(FetchLastCommentsTask(actionHolder), 0))
                }
            }

            // Each gap gets a LoadGapTask for the adapter row at the gap's position. When a gap
            // equals the one saved in stateHolder.gap, GapLoadedTask is queued first.
            val gaps = state.gaps
            if (gaps != null) {
                for (gap in gaps) {
                    if (gap == stateHolder.gap) {
                        actionHolder.fragment.pendingActions.enqueue(StateRunnable(GapLoadedTask(actionHolder), 0))
                    }
                    val item = adapter.getItem(adapter.positionOf(gap.id))
                    actionHolder.fragment.pendingActions.enqueue(
                        ActionRunnable(LoadGapTask(actionHolder, item.id, gap), 0))
                }
            }

            val missingCommentIds = state.missingCommentIds
            if (missingCommentIds != null) {
                actionHolder.fragment.pendingActions.enqueue(
                    ActionRunnable(FetchCommentsTask(missingCommentIds, actionHolder), 0))
            }

            /* If feature available and the channel changed */
            if (sessionStorage.hasFeature("threads_1") && channelId != state.requestedChannelId) {
                actionHolder.perform(ThreadsAction)
            }

            actionHolder.fragment.pendingActions.enqueue(StateRunnable(PostLoadedTask(actionHolder), 0))

            /* Set toolbar title / subtitle if not collapsed */
            val activity = AppUtils.supportActivity(this)
            // The title is set here only when the list is already scrolled past the header.
            // Otherwise onScrolled sets it later.
            if (stateHolder.titleShown) {
                ToolbarUtils.setTitle(activity, state.title)
                ToolbarUtils.setSubtitle(activity, state.channelName)
            }

            /* Set divider state */
            val unreadCommentId = state.unreadCommentId
            val unreadState = unreadHolder.state as UnreadState
            // -2 marks the absence of an unread comment. Any other id turns on the unread divider
            // at that comment.
            unreadState.hasUnread = unreadCommentId != -2L
            unreadState.firstUnreadId = unreadCommentId

            val channelDetails = state.channel
            val isClosed = post.isClosed
            val isUnread = post.isUnread
            val isStarred = post.isStarred
            val isDone = post.isDone
            // Opened from the inbox: the menu's mark done/active follow the thread's done state as loaded now.
            if (inboxType != null) bottomSheetDelegate.status = if (isDone) InboxSection.DONE else InboxSection.INBOX
            val isPreview = state.isPreview
            val isArchived = state.isArchived
            // Either the channel role string ADMIN or the state's admin flag allows unarchiving.
            val canUnarchive = state.role == "ADMIN" || state.isAdmin
            val currentChannelName = state.currentChannelName
            val channelUserIdArray = state.channelUserIds
            val defaultUserIds = state.defaultUserIds
            val defaultGroupIds = state.defaultGroupIds
            val users = state.users
            val groups = state.groups

            composerFragment.mentionsHelper().update(currentUserId, workspaceId, users, channelUserIdArray)
            val composer = composerFragment.composer as CommentComposer?
            if (composer != null) {
                // The factory is rebuilt on every load, so createState always uses the current
                // unread, starred and done flags and the current channel name.
                composer.stateFactory = CommentComposer.State.Factory(composerFragment.requireContext(),
                    currentChannelName, inboxType, isUnread, isStarred, isDone)
                // States are checked in priority order. An archived channel shows Unarchive to
                // admins and Archived to everyone else. Preview comes next, then an open
                // ReopenReply is kept as it is. A closed thread gets Closed, an empty composer
                // that should show actions gets Actions, and anything else gets Reply. For
                // example, a closed, unarchived thread whose composer is in Reply switches to
                // Closed.
                val newState = if (isArchived && canUnarchive) {
                    createState<CommentComposer.State.Unarchive>(composer.stateFactory)
                } else if (isArchived) {
                    createState<CommentComposer.State.Archived>(composer.stateFactory)
                } else if (isPreview) {
                    createState<CommentComposer.State.Preview>(composer.stateFactory)
                } else if (composer.state is CommentComposer.State.ReopenReply) {
                    composer.state
                } else if (isClosed) {
                    createState<CommentComposer.State.Closed>(composer.stateFactory)
                } else if (composer.shouldShowActions(channelDetails) && !composer.hasContent()) {
                    createState<CommentComposer.State.Actions>(composer.stateFactory)
                } else {
                    createState<CommentComposer.State.Reply>(composer.stateFactory)
                }
                composer.state = newState
                composer.setMentionSource(MentionSource(composer, users, groups))
                composer.setDefaultRecipients(defaultUserIds, defaultGroupIds)
                composer.setTarget(workspaceId, channelId, postId)
                composer.setChannel(channelDetails)
                composer.setReferenceTarget(currentUserId, workspaceId, postId = postId)
            }

            /* Update read only state for adapter */
            adapter.readOnly = state.isArchived || state.isPreview

            // The new rows and the more-comments flag reach the adapter through ItemsUpdater only
            // after the running animations finish.
            itemAnimator.isRunning(ItemsUpdater(this, state.items, state.hasMoreComments))

            // A reload requested while no post was loaded is retried here, and the flag is cleared
            // first.
            if (stateHolder.pendingSubmit) {
                stateHolder.pendingSubmit = false
                reloadPostState()
            }

            // Assigned only after the composer and the list are updated.
            postData = state

            // Rebuilds the options menu so the overflow item sees the new postData.
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * reified lets the state's class be compared at run time. Each branch builds its state from
     * the factory's flags and strings. Actions and Closed pick their centre icon from inboxType:
     * INBOX gives 6 and DONE gives 7, while a null inboxType gives 1 for Actions and 0 for Closed.
     * Any type outside the seven listed throws IllegalStateException.
     */
    private inline fun <reified T : CommentComposer.State> createState(
        factory: CommentComposer.State.Factory
    ): CommentComposer.State {
        val type = T::class
        return if (type == CommentComposer.State.Actions::class) {
            val icon = when (factory.inboxType) {
                InboxSection.INBOX -> 6
                InboxSection.DONE -> 7
                else -> 1
            }
            CommentComposer.State.Actions(factory.isUnread, factory.isStarred, factory.isDone,
                factory.inboxType != null, icon, 2)
        } else if (type == CommentComposer.State.Reply::class) {
            CommentComposer.State.Reply(factory.context.getString(R.string.composer_reply_hint))
        } else if (type == CommentComposer.State.Closed::class) {
            val bannerText = factory.context.getString(R.string.close_thread_button_banner_text)
            val hint = factory.context.getString(R.string.composer_comment_reopen_hint)
            val icon = when (factory.inboxType) {
                InboxSection.INBOX -> 6
                InboxSection.DONE -> 7
                else -> 0
            }
            CommentComposer.State.Closed(factory.isUnread, factory.isStarred, factory.isDone, bannerText, hint,
                isExpanded = false, leftButton = 1, centerButton = icon, rightButton = 3)
        } else if (type == CommentComposer.State.ReopenReply::class) {
            CommentComposer.State.ReopenReply(factory.context.getString(R.string.composer_reply_reopen_hint))
        } else if (type == CommentComposer.State.Archived::class) {
            CommentComposer.State.Archived(factory.archivedMessage(factory.channelName, factory.context))
        } else if (type == CommentComposer.State.Unarchive::class) {
            CommentComposer.State.Unarchive(
                factory.context.getString(R.string.channel_unarchive_reply_in_thread_button))
        } else {
            if (type != CommentComposer.State.Preview::class) {
                throw IllegalStateException("unexpected type: $type")
            }
            CommentComposer.State.Preview(factory.context.getString(R.string.channel_preview_reply_in_thread_button))
        }
    }

    /**
     * The dialog id is ignored, because the title is the only text this screen edits through
     * EditTextDialog.
     */
    override fun onTextSubmitted(id: Int, text: String) {
        actionHolder.fragment.pendingActions.enqueue(ActionRunnable(EditTitleTask(actionHolder, text), 0))
        requireActivity().setResult(Activity.RESULT_OK)
    }

    /**
     * Turns the link from actionHolder into a Uri with toUri.
     */
    override fun getUri(): Uri = actionHolder.getPostLink().toUri()

    override fun onConfirmed(id: Int) {
        when (id) {
            // Marks the draft for discarding and sets finished before closing, so the mark-read in
            // checkUserSurvey is skipped for a deleted thread.
            1 -> {
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(DeletePostTask(actionHolder), 0))
                (composerFragment.composer as AnySubmitComposer?)?.discardDraft = true
                stateHolder.finished = true
                val activity = requireActivity()
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            // Reads the attachment that confirmDelete stored and clears it afterwards, whether or
            // not a task was queued.
            2 -> {
                val attachment = stateHolder.attachment
                if (attachment != null) {
                    actionHolder.fragment.pendingActions.enqueue(ActionRunnable(RemoveAttachmentTask(attachment), 0))
                }
                stateHolder.attachment = null
            }
            // When loader 1 holds a channel, it clears that channel's preview flag and calls the
            // loader's v() before queueing the join.
            6 -> {
                val loader = lm.getLoader<PostDetailResult>(1) as PostDetailLoader
                val loaderChannel = loader.channel
                if (loaderChannel != null) {
                    loaderChannel.isPreview = false
                    loader.v()
                }
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(JoinChannelTask(actionHolder), 0))
            }
            // Deletes the comment stored by confirmDelete and resets the stored id to -1.
            9 -> {
                actionHolder.fragment.pendingActions.enqueue(
                    ActionRunnable(DeleteCommentTask(actionHolder, stateHolder.commentIdForDelete), 0))
                stateHolder.commentIdForDelete = -1L
                requireActivity().setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Cancelling leaves any stored attachment or comment id in stateHolder. The next confirmDelete
     * overwrites it.
     */
    override fun onCancelled(id: Int) {}

    /**
     * Only records the read position. Nothing is queued before the first load or after the screen
     * has finished. When unreadHolder says to mark read, it queues MarkReadTask with the current
     * last-read id and dirty flag and sets RESULT_OK.
     */
    fun checkUserSurvey() {
        if (postData == null) {
            return
        }
        if (stateHolder.finished) {
            return
        }
        if (unreadHolder.shouldMarkRead()) {
            val unreadState = unreadHolder.state as UnreadState
            actionHolder.fragment.pendingActions.enqueue(
                ActionRunnable(MarkReadTask(actionHolder, unreadState.lastReadId, unreadState.isDirty), 0))
            requireActivity().setResult(Activity.RESULT_OK)
        }
    }

    /**
     * The thread row maps to -1, the same sentinel that confirmDelete and onReactionClick use for
     * the thread itself.
     */
    fun commentIdOf(item: CommentsAdapter.Item): Long {
        return if (item.isPost) -1L else item.id
    }

    /**
     * Without a loaded post, it only sets pendingSubmit, and onLoadFinished retries the call. With
     * a post, it scrolls to the bottom, marks everything up to the last comment as read and sets
     * RESULT_OK.
     */
    fun reloadPostState() {
        val post = postData?.post
        var eligible = true
        if (post != null) {
            stateHolder.pendingSubmit = false
            positionController.scrollToBottom()
            (unreadHolder.state as UnreadState).markRead(post.lastCommentId, true)
            requireActivity().setResult(Activity.RESULT_OK)

            /* Ask for a rating when the user is eligible */
            val survey = userSurveyDelegate
            // Eligibility is worked out once and cached in survey.isEligible. A user is eligible
            // when the survey intent resolves, the android_google_rate feature is on, the app has
            // been launched at least 10 times, and now is no earlier than both firstLaunchTime
            // plus 259200000 ms (72 hours) and nextSurveyTime. For example, a user who first
            // launched two days ago is cached as ineligible. The survey is scheduled only when no
            // survey is pending.
            if (survey.pendingSurvey == null) {
                val cached = survey.isEligible
                if (cached == null) {
                    val context = survey.fragment.requireContext()
                    val now = System.currentTimeMillis()
                    if (survey.intent.resolveActivity(context.packageManager) != null) {
                        val app = context.applicationContext as Twist
                        if (Twist.getSessionStorage(context).hasFeature("android_google_rate")
                            && app.launchCounter.count() >= 10) {
                            val preferences = app.ratingPreferences
                            if (now < preferences.firstLaunchTime + 259200000L || now < survey.nextSurveyTime) {
                                eligible = false
                            }
                        } else {
                            eligible = false
                        }
                    } else {
                        eligible = false
                    }
                    survey.isEligible = eligible
                } else {
                    eligible = cached
                }
                if (eligible) {
                    val context = survey.fragment.requireContext()
                    // An eligible user sees the survey 3000 ms later, and only when the device is
                    // online at this moment. onPause cancels the delayed post.
                    if ((context.applicationContext as Twist).connectionMonitor.isConnected()) {
                        survey.handler.postDelayed(survey.showSurvey, 3000L)
                    }
                }
            }
        } else {
            stateHolder.pendingSubmit = true
        }
    }

    /**
     * Points actionHolder at the new channel and closes any open mention suggestions, then queues
     * ChannelChangedRunnable to carry out the change.
     */
    override fun onChannelSelected(channelId: Long) {
        this.channelId = channelId

        updateActionHolderIds()

        val composer = composerFragment.composer as AnyReferenceComposer?
        if (composer != null) {
            composer.dismissSuggestions()
        }

        pendingActions.enqueue(ChannelChangedRunnable(this, channelId, 1))
    }

    /**
     * A null id does nothing. Otherwise the local unread state records the mark before the task is
     * queued and the activity finishes with RESULT_OK.
     */
    fun markUnreadAndFinish(commentId: Long?) {
        if (commentId == null) {
            return
        }
        val unreadState = unreadHolder.state as UnreadState
        unreadState.markedUnread = true
        unreadState.markedUnreadId = commentId
        actionHolder.fragment.pendingActions.enqueue(ActionRunnable(MarkUnreadTask(actionHolder, commentId), 0))
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Every task reads its target ids from actionHolder, so this must run after any of these
     * fields changes: in onCreate, after each complete load and after a channel is picked.
     */
    fun updateActionHolderIds() {
        actionHolder.currentUserId = currentUserId
        actionHolder.workspaceId = workspaceId
        actionHolder.channelId = channelId
        actionHolder.postId = postId
        actionHolder.highlightedCommentId = currentCommentId
        actionHolder.channel = channel
    }

    /**
     * A null commentIdForEdit means no edit is pending, and the call is ignored. -1 edits the
     * thread: the loaded post's content and recipients change in place before EditPostTask is
     * queued. Any other id edits that comment.
     */
    override fun onContentEdited(content: String, localIds: LongArray) {
        val editId = stateHolder.commentIdForEdit
        if (editId != null) {
            if (editId == -1L) {
                /* Editing the post itself */
                val post = postData?.post ?: return
                post.content = content
                post.recipients = localIds
                actionHolder.fragment.pendingActions.enqueue(ActionRunnable(EditPostTask(post), 0))
            } else {
                actionHolder.fragment.pendingActions.enqueue(
                    ActionRunnable(EditCommentTask(editId, content, localIds), 0))
            }
            stateHolder.commentIdForEdit = null
            requireActivity().setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Failed and waiting items are routed to the unsynced menu instead. Items still sending, items
     * without a date, and any item before the first load get no menu.
     */
    fun showItemOptions(item: CommentsAdapter.Item, attachment: Attachment?) {
        val syncState = item.syncState
        if (syncState != ModelState.FAIL && syncState != ModelState.WAITING) {
            if (syncState != ModelState.SENDING) {
                val state = postData
                if (state != null) {
                    val date = item.date
                    if (date != null) {
                        val activity = requireActivity()
                        val menuRes = if (item.isPost) R.menu.bottomsheet_post_detail_post
                        else R.menu.bottomsheet_post_detail_comment
                        val bottomSheet = BottomSheetMenu(activity, menuRes,
                            setOf(R.id.menu_delete, R.id.menu_remove_attachment), null)
                        val permissions = AppUtils.permissionsOf(state)
                        // Mutable holders that are filled in below and passed to ItemMenuFilter.
                        val canEdit = Ref.BooleanRef()
                        val canDelete = Ref.BooleanRef()
                        val canReact: Boolean
                        // Thread permissions apply to the thread row, and the thread is never
                        // deletable from this menu. A comment uses its own permissions, and
                        // requireNotNull throws when they are missing.
                        if (item.isPost) {
                            canEdit.element = permissions.has(ThreadAction.Edit)
                            canReact = permissions.has(ThreadReactAction)
                            canDelete.element = false
                        } else {
                            val commentPermissions = requireNotNull(item.permissions)
                            canEdit.element = commentPermissions.has(CommentAction.Edit)
                            canReact = commentPermissions.has(CommentReactAction)
                            canDelete.element = commentPermissions.has(CommentAction.Delete)
                        }
                        val isAttachmentSynced = attachment != null && item.attachmentSyncState == ModelState.SYNCED
                        val isMedia = attachment != null &&
                            (AttachmentTypes.isImage(attachment) || AttachmentTypes.isVideo(attachment))
                        val isSynced = item.syncState == ModelState.SYNCED
                        val isReadOnly = state.isArchived || state.isPreview
                        val reactionCount = item.reactions?.userReactions?.size
                        // The quick reactions are shown only while the user has fewer than 18
                        // reactions on the item. With 18, hasRoomForReactions is false.
                        val hasRoomForReactions = !(reactionCount != null && reactionCount >= 18)
                        val showReactions = isSynced && canReact && hasRoomForReactions

                        // A synced item opened without a synced attachment shows the author's
                        // avatar and "name: content" in the header. Otherwise the header shows
                        // only the content.
                        if (isSynced && !isAttachmentSynced) {
                            bottomSheet.menuView.setHeaderAvatar(item.avatar)
                            val name = postData?.users?.get(item.userId)?.name
                            val title: CharSequence? = if (name != null) "$name: ${item.content}" else item.content
                            bottomSheet.menuView.setHeaderTitle(title)
                        } else {
                            bottomSheet.menuView.setHeaderTitle(item.content)
                        }
                        bottomSheet.menuView.setHeaderTitleTextAppearance(
                            R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)

                        val context = requireContext()
                        val timestamp = AppUtils.formatDate(context, date)
                        // An edited item shows the formatted date followed by the edited marker in
                        // parentheses.
                        val subtitle = if (item.isEdited) {
                            "$timestamp (${context.getString(R.string.edited_marker)})"
                        } else {
                            timestamp
                        }
                        bottomSheet.menuView.setHeaderSubTitle(subtitle)

                        if (showReactions) {
                            // Throws when the reaction manager was never set up, but only if
                            // reactions are about to be shown.
                            val reactionManager = ReactionManager.instance
                                ?: throw Exception("ReactionManager not initialized.")
                            bottomSheet.addReactions(reactionManager.quickReactions(), QuickReactionListener(this, item))
                        }
                        bottomSheet.menuView.setIconTintingEnabled(true)
                        bottomSheet.sheetLayout.setOverlayToolbar(resources.getBoolean(R.bool.bottomsheet_overlay_toolbar))
                        bottomSheet.itemFilter = ItemMenuFilter(isAttachmentSynced, isMedia, canEdit, isSynced,
                            canDelete, isReadOnly, permissions)
                        bottomSheet.itemClickListener = ItemMenuClickListener(this, attachment, item)
                        bottomSheet.show()
                    }
                }
            }
        } else {
            showUnsyncedItemOptions(item, attachment)
        }
    }

    /**
     * Covers both failed and waiting items. When an attachment is given, the menu is filtered by
     * the attachment's sync state instead of the item's.
     */
    fun showUnsyncedItemOptions(item: CommentsAdapter.Item, attachment: Attachment?) {
        val activity = requireActivity()
        val menuRes = if (item.isPost) R.menu.bottomsheet_post_detail_post_unsynced
        else R.menu.bottomsheet_post_detail_comment_unsynced
        val bottomSheet = BottomSheetMenu(activity, menuRes, setOf(R.id.menu_delete), null)
        bottomSheet.menuView.setHeaderTitle(item.content)
        if (item.isPost) {
            bottomSheet.menuView.setHeaderSubTitle(getString(R.string.error_bottom_sheet_thread_subtitle))
        } else {
            bottomSheet.menuView.setHeaderSubTitle(getString(R.string.error_bottom_sheet_comment_subtitle))
        }
        bottomSheet.menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)
        bottomSheet.menuView.setIconTintingEnabled(true)
        bottomSheet.sheetLayout.setOverlayToolbar(resources.getBoolean(R.bool.bottomsheet_overlay_toolbar))
        val syncState = if (attachment == null) item.syncState else item.attachmentSyncState
        bottomSheet.itemFilter = UnsyncedMenuFilter(syncState, attachment)
        bottomSheet.itemClickListener = UnsyncedMenuClickListener(this, item)
        bottomSheet.show()
    }

    /** The thread menu's Close (PostCloseActivity) and Reopen (the composer's reopen reply). */
    fun onPostCloseSelected() = PostCloseSelectedHandler(this).invoke()

    fun onPostReopenSelected() = PostReopenSelectedHandler(this).invoke()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 with RESULT_OK reloads the post state. Any result for the download
        // delegate's settings-screen request code resumes the pending download whatever the result
        // code, using the bundle kept in pendingBundle.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reloadPostState()
        } else {
            val delegate = downloadAttachmentDelegate
            if (requestCode == delegate.intentRequestCode) {
                delegate.resumeDownload(delegate.pendingBundle)
            }
        }
    }

    /**
     * Left empty, so postData and the adapter keep the last delivered data.
     */
    override fun onLoaderReset(loader: Loader<PostDetailResult>) {
    }

    companion object {
        /** Read by the screen's menu filter and steps (R8 leftover; no flags). */
        @JvmField
        val NO_FLAGS = 0
    }
}
