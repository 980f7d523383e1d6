/*
 * Drives a comment composer as a small state machine of immutable Mode values, each of which says
 * which panels, banner, hint and action slots show. Assigning mode goes through ModeObserver,
 * which calls renderState with the old and new values when they differ and a holder is bound.
 * renderState then sets visibility, binds the action slots to state-list drawables and click
 * listeners, moves focus and keyboard, and emits a ComposerEvent. New modes come from
 * createDraftState, which reads the current StateFactory, so stateFactory must be set before any
 * transition. resetState and updateDraft move between collapsed and expanded, and reopen moves
 * Closed to Reopen.
 */
package com.zallano.ui.util.composer

import com.zallano.model.Draft
import app.model.InboxSection
import com.zallano.model.Channel
import com.zallano.ui.fragments.composer.MentionSource
import app.model.LinkType
import app.model.User2
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import app.util2.ClockUtils
import com.zallano.util.FeatureFlagManager
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.SwitchingClickListener
import com.zallano.ui.fragments.FragmentClickListener
import com.zallano.ui.util.composer.core.RecipientComposer
import com.zallano.ui.util.composer.core.ReferenceComposer
import com.zallano.ui.widgets.ActionsView
import com.zallano.ui.widgets.AttachmentsView
import com.zallano.ui.widgets.SmartListTextView
import app.ui.common.Attachments as ComposerSnapshot
import app.composer.DraftAction
import com.zallano.util.DrawableUtils
import app.util4.CommonUtils
import text.reference.ReferenceProviders as ReferenceSource
import app.ui.adapters.ReferencePopupAdapter
import com.zallano.markup.MarkupProcessor
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.composer.core.toLinkProviders
import app.list.holders.ActionClickListener
import app.list.holders.DispatchClickListener
import app.list.holders.ClickDispatcher
import com.squareup.phrase.Phrase
import app.reaction2.ToggleClickListener
import app.reaction2.ViewClickListener
import kotlin.reflect.KClass

class CommentComposer(composerParams: ComposerParams) : RecipientComposer<CommentComposer.ViewHolder>(composerParams) {

    private val context = composerParams.context

    /**
     * Each of these overrides returns the constant flag declared just above it, so the first three
     * are always true and isNoOneThreadAllowed is always false.
     */
    private val supportsAttachments: Boolean = true
    override fun isEveryoneAllowed(): Boolean = supportsAttachments

    private val supportsMedia: Boolean = true
    override fun isEveryoneInThreadAllowed(): Boolean = supportsMedia

    private val supportsFiles: Boolean = true
    override fun isNoOneCommentAllowed(): Boolean = supportsFiles
    override fun isNoOneThreadAllowed(): Boolean = false
    override fun getLayoutId() = R.layout.fragment_composer_comment

    override fun isDraftBlank(): Boolean {
        return isEmptyDraft(draftState.draft)
    }

    override fun createHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Only the first two ids are passed on; threadSyncId and commentSyncId are ignored, and the
     * last argument is the negated clock reading.
     */
    override fun createDraft(unreadSyncId: Long,
                             channelSyncId: Long,
                             threadSyncId: Long,
                             commentSyncId: Long): Draft {
        return Draft(unreadSyncId, channelSyncId, threadSyncId, -ClockUtils.monotonicNanos())
    }

    override fun resetState() {
        super.resetState()

        // isUpdating is set before the assignment because the assignment renders synchronously
        // through ModeObserver, and renderState reports it in InputChanged and then clears it.
        // With no holder bound nothing renders, so the flag stays true until the next render.
        if (mode is Mode.NormalExpanded || mode is Mode.Reopen) {
            isUpdating = true
            mode = createDraftState(Mode.NormalCollapsed::class)
        }
    }

    override fun updateDraft(draft: Draft, users: Map<Long, User2>, holder: ViewHolder): Boolean {
        if (!super.updateDraft(draft, users, holder)) {
            return false
        }

        // A draft loaded while collapsed, or before any mode exists, opens the editor. Other modes
        // (Closed, Archived, Preview, Reopen) are left as they are.
        if (mode == null || mode is Mode.NormalCollapsed) {
            mode = createDraftState(Mode.NormalExpanded::class)
        }
        return true
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)

        // oldValue is null here, so the focus step in renderState only fires when the bound mode
        // is Reopen.
        holder.maximizeButton.visibility = View.GONE
        renderState(holder, null, mode)
    }

    /**
     * Every assignment goes through ModeObserver, so setting this property is what re-renders the
     * view.
     */
    var mode: Mode? by ModeObserver(null, this)

    /**
     * Read by createDraftState on every transition; a transition before it is assigned throws
     * because the property is lateinit.
     */
    lateinit var factory: Mode.StateFactory

    /**
     * True only between resetState's collapse and the render it triggers.
     */
    private var isUpdating = false

    /**
     * Switches a closed thread's composer to the reopen state.
     */
    fun reopen() {
        // Has no effect unless the thread is currently shown as Closed.
        if (mode !is Mode.Closed) {
            return
        }

        mode = createDraftState(Mode.Reopen::class)
    }

    // region Views

    fun renderState(holder: ViewHolder, oldValue: Mode?, newValue: Mode?) {
        if (newValue == null) {
            holder.view.visibility = View.GONE
            return
        }

        holder.view.visibility = View.VISIBLE
        holder.input.hint = newValue.inputHintText

        holder.actions.visibility = if (newValue.actionViewVisible) View.VISIBLE else View.GONE
        holder.actions.run {
            // Slots 1 and 2 are the start and center views. A mode that leaves an action at its
            // default 0 has that slot cleared and hidden by bindAction's else branch.
            bindAction(this, newValue.startAction, newValue, 1)
            bindAction(this, newValue.centerAction, newValue, 2)
            bindPlaceholderAction(this, newValue.placeholderAction)
        }

        holder.bannerButton.visibility = if (newValue.bannerButtonVisible) View.VISIBLE else View.GONE
        holder.bannerButton.text = newValue.bannerText
        // The banner action picks the listener: 3 gives reopenClickListener, 4 (Preview) gives
        // reopenOwnerClickListener and 5 (ArchivedOwner) gives reopenThreadClickListener. Any
        // other value, including the default 0, clears the listener.
        holder.bannerButton.setOnClickListener(
                when (newValue.bannerAction) {
                    3 -> reopenClickListener
                    4 -> reopenOwnerClickListener
                    5 -> reopenThreadClickListener
                    else -> null
                })

        holder.bannerText.visibility = if (newValue.bannerTextVisible) View.VISIBLE else View.GONE
        holder.bannerText.text = newValue.bannerText

        when (newValue) {
            is Mode.NormalCollapsed,
            is Mode.Closed,
            is Mode.Archived,
            is Mode.ArchivedOwner,
            is Mode.Preview -> {
                // All collapsed-style modes drop focus and hide the keyboard before announcing
                // InputChanged, so listeners see the input already closed.
                holder.collapsed.visibility = View.VISIBLE
                holder.expanded.visibility = View.GONE
                holder.input.clearFocus()
                CommonUtils.hideKeyboard(holder.input)
                eventListener?.invoke(ComposerEvent.InputChanged(isUpdating))
            }
            is Mode.NormalExpanded,
            is Mode.Reopen -> {
                // Expanding must have a draft to edit, so one is created on demand.
                if (draftState.draft == null) {
                    ensureDraft()
                }

                holder.collapsed.visibility = View.GONE
                holder.expanded.visibility = View.VISIBLE

                // Focus the input when reopening or when expanding from the collapsed state.
                val input = holder.input
                // Comparing against oldValue keeps a re-render from expanded to expanded from
                // stealing focus or reopening a keyboard the user dismissed.
                if (!input.hasFocus() && (newValue is Mode.Reopen || oldValue is Mode.NormalCollapsed)) {
                    input.requestFocus()
                    CommonUtils.showKeyboard(input)
                }

                eventListener?.invoke(ComposerEvent.Idle)
            }
        }

        isUpdating = false
    }

    /**
     * Builds a fresh mode from the factory's current values. Only the listed classes are accepted;
     * any other class throws IllegalStateException.
     */
    private fun createDraftState(forType: KClass<out Mode>): Mode {
        val factory = factory
        return when (forType) {
            Mode.NormalCollapsed::class -> {
                val section = factory.section
                Mode.NormalCollapsed(
                        factory.unread,
                        factory.saved,
                        factory.done,
                        if (section != null) 1 else 0,
                        when (section?.ordinal) {
                            0 -> 6
                            1 -> 7
                            else -> 1
                        },
                        2)
            }
            Mode.NormalExpanded::class -> {
                Mode.NormalExpanded(factory.context.getString(R.string.composer_reply_hint))
            }
            Mode.Closed::class -> {
                val bannerText = factory.context.getString(R.string.close_thread_button_banner_text)
                val inputHintText = factory.context.getString(R.string.composer_comment_reopen_hint)
                // The banner button stays hidden and the placeholder is 3, the reopen prompt, so a
                // closed thread is reopened from the placeholder. With no section the center slot
                // is 0 and hidden.
                Mode.Closed(
                        factory.unread,
                        factory.saved,
                        factory.done,
                        bannerText,
                        inputHintText,
                        bannerButtonVisible = false,
                        startAction = 1,
                        centerAction = when (factory.section?.ordinal) {
                            0 -> 6
                            1 -> 7
                            else -> 0
                        },
                        placeholderAction = 3)
            }
            Mode.Reopen::class -> {
                Mode.Reopen(factory.context.getString(R.string.composer_reply_reopen_hint))
            }
            Mode.Archived::class -> {
                Mode.Archived(with(factory) { channelName.formatChannelName(factory.context) })
            }
            Mode.ArchivedOwner::class -> {
                Mode.ArchivedOwner(factory.context.getString(R.string.channel_unarchive_reply_in_thread_button))
            }
            Mode.Preview::class -> {
                Mode.Preview(factory.context.getString(R.string.channel_preview_reply_in_thread_button))
            }
            else -> throw IllegalStateException("unexpected type: $forType")
        }
    }

    // Actions: 1 save, 2 reply, 6 done, 7 active; anything else hides the slot.
    private fun bindAction(into: ActionsView, actionId: Int, state: Mode, index: Int) {
        when (actionId) {
            1 -> {
                val saved = when (state) {
                    is Mode.NormalCollapsed -> state.saved
                    is Mode.Closed -> state.saved
                    else -> throw IllegalStateException("${DraftAction.nameOf(actionId)} for $state")
                }
                into.bindAction(index, saveDrawable, saved, false, saveClickListener)
            }
            2 -> into.bindAction(index, replyDrawable, false, false, replyClickListener)
            6 -> {
                val done = when (state) {
                    is Mode.NormalCollapsed -> state.done
                    is Mode.Closed -> state.done
                    else -> throw IllegalStateException("${DraftAction.nameOf(actionId)} for $state")
                }
                into.bindAction(index, doneDrawable, done, true, doneClickListener)
            }
            7 -> {
                val active = when (state) {
                    is Mode.NormalCollapsed -> !state.done
                    is Mode.Closed -> !state.done
                    else -> throw IllegalStateException("${DraftAction.nameOf(actionId)} for $state")
                }
                into.bindAction(index, activeDrawable, active, true, activeClickListener)
            }
            else -> {
                // Only indexes 1 and 2 map to views; the view's drawable, listener and
                // clickability are all cleared so a hidden slot keeps nothing from an earlier
                // mode.
                val actionView = when (index) {
                    1 -> into.startView
                    2 -> into.centerView
                    else -> null
                }
                actionView?.run {
                    setImageDrawable(null)
                    setOnClickListener(null)
                    isClickable = false
                    visibility = View.GONE
                }
            }
        }
    }

    // Placeholder actions: 3 reopen, 2 reply; anything else hides the placeholder.
    private fun bindPlaceholderAction(into: ActionsView, actionId: Int) {
        // Both visible cases set text and listener together, and the hidden case drops the
        // listener, so the placeholder never keeps a stale click target.
        val placeholderView = into.placeholderView
        when (actionId) {
            3 -> {
                placeholderView.setText(R.string.composer_reply_reopen_hint)
                placeholderView.setOnClickListener(reopenClickListener)
                placeholderView.visibility = View.VISIBLE
            }
            2 -> {
                placeholderView.setText(R.string.composer_reply_hint)
                placeholderView.setOnClickListener(replyClickListener)
                placeholderView.visibility = View.VISIBLE
            }
            else -> {
                placeholderView.visibility = View.GONE
                placeholderView.setOnClickListener(null)
            }
        }
    }

    /**
     * Order matters: a state list uses the first entry that matches, and the empty state array
     * matches everything, so SELECTED_STATE has to be added first or the on icon would never show.
     */
    private val saveDrawable: Drawable = createStateDrawable(context).apply {
        addStateDrawable(SELECTED_STATE, R.drawable.ic_composer_save_on_with_background)
        addStateDrawable(EMPTY_STATE, R.drawable.ic_composer_save_off_with_background)
    }

    private val doneDrawable: Drawable = createStateDrawable(context).apply {
        addStateDrawable(SELECTED_STATE, R.drawable.ic_composer_done_on_with_background)
        addStateDrawable(EMPTY_STATE, R.drawable.ic_composer_done_off_with_background)
    }

    private val activeDrawable: Drawable = createStateDrawable(context).apply {
        addStateDrawable(SELECTED_STATE, R.drawable.ic_composer_active_on_with_background)
        addStateDrawable(EMPTY_STATE, R.drawable.ic_composer_active_off_with_background)
    }

    /**
     * checkNotNull makes construction fail at once if tinting returns null, rather than binding a
     * null drawable later.
     */
    private val replyDrawable: Drawable = checkNotNull(DrawableUtils.tintDrawableSimple(context, R.drawable.ic_composer_reply))

    private fun createStateDrawable(context: Context): StateListDrawable {
        // Both fades use the platform's short animation time, so toggling a slot's selected state
        // cross-fades between its on and off icons.
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)

        val drawable = AnimatedStateListDrawable()
        drawable.setEnterFadeDuration(duration)
        drawable.setExitFadeDuration(duration)

        return drawable
    }

    private fun StateListDrawable.addStateDrawable(states: IntArray, resId: Int) {
        addState(states, DrawableUtils.tintDrawableSimple(context, resId))
    }

    private val saveClickListener: View.OnClickListener = ClickDispatcher(this, 5)
    private val doneClickListener: View.OnClickListener = ViewClickListener(this, 3)
    private val activeClickListener: View.OnClickListener = ToggleClickListener(this, 3)
    private val replyClickListener: View.OnClickListener = SwitchingClickListener(this, 3)
    private val reopenClickListener: View.OnClickListener = FragmentClickListener(this, 8)
    private val reopenOwnerClickListener: View.OnClickListener = DispatchClickListener(this, 8)
    private val reopenThreadClickListener: View.OnClickListener = ActionClickListener(this, 6)

    /**
     * Returns null without touching the view when no callback is set. Otherwise it runs the
     * callback first, flips the view's selected state and returns the new value.
     */
    fun toggleSelected(useCallback: (() -> Unit)?, to: View): Boolean? {
        if (useCallback == null) {
            return null
        }

        useCallback()

        to.isSelected = !to.isSelected
        return to.isSelected
    }

    /**
     * A draft counts as blank when it has no text and no attachments and its recipients were not
     * changed. Example: empty content, null attachments, users null and groups equal to the
     * default groups gives true; adding one character gives false.
     */
    fun isEmptyDraft(draft: Draft?): Boolean {
        if (draft == null) {
            return true
        }

        val content = draft.content
        val noContent = content.isNullOrEmpty() && draft.attachments == null
        val userIds = draft.users
        val sameUsers = userIds == null || userIds == draftState.defaultUserIds
        val groupIds = draft.groups
        val sameGroups = groupIds == null || groupIds == draftState.defaultGroupIds
        return noContent && sameUsers && sameGroups
    }

    // endregion

    var onSubmitClick: (() -> Unit)? = null
    var onAttachClick: (() -> Unit)? = null
    var onMediaClick: (() -> Unit)? = null
    var onFileClick: (() -> Unit)? = null
    var onMaximizeClick: (() -> Unit)? = null
    var onExpandClick: (() -> Unit)? = null
    /**
     * Receives the ComposerEvent that each render of a mode emits.
     */
    var eventListener: ((ComposerEvent) -> Unit)? = null

    // The thread's actions under the names the post screen sets them (save is the star).
    var onStarToggle: (() -> Unit)?
        get() = onFileClick
        set(value) { onFileClick = value }
    var onMarkDone: (() -> Unit)?
        get() = onMediaClick
        set(value) { onMediaClick = value }
    var onMoveToInbox: (() -> Unit)?
        get() = onAttachClick
        set(value) { onAttachClick = value }
    var onUnarchiveChannel: (() -> Unit)?
        get() = onMaximizeClick
        set(value) { onMaximizeClick = value }
    var onJoinChannel: (() -> Unit)?
        get() = onExpandClick
        set(value) { onExpandClick = value }

    /**
     * Both entry points share reopen's guard, so they do nothing unless the mode is Closed.
     */
    fun onActionClick() = reopen()
    fun togglePostAsReopen() = reopen()

    /**
     * Every field defaults to hidden, null or 0, so a subclass overrides only what it shows;
     * action and banner ids of 0 hide the slot or clear the listener in renderState.
     */
    abstract class Mode(
            open val actionViewVisible: Boolean = false,
            open val bannerButtonVisible: Boolean = false,
            open val bannerTextVisible: Boolean = false,
            open val bannerText: CharSequence? = null,
            open val inputHintText: CharSequence? = null,
            open val startAction: Int = 0,
            open val centerAction: Int = 0,
            open val placeholderAction: Int = 0,
            open val bannerAction: Int = 0
    ) : State() {

        data class NormalCollapsed(
                val unread: Boolean,
                val saved: Boolean,
                val done: Boolean,
                override val startAction: Int,
                override val centerAction: Int,
                override val placeholderAction: Int,
                override val actionViewVisible: Boolean = true
        ) : Mode() {
            /** The post screen's form: hasSection puts save in the start slot (1), as createDraftState does. */
            constructor(unread: Boolean, saved: Boolean, done: Boolean, hasSection: Boolean, centerAction: Int, placeholderAction: Int) :
                    this(unread, saved, done, if (hasSection) 1 else 0, centerAction, placeholderAction)

            /**
             * Written out so that action ids print through DraftAction.nameOf instead of as raw
             * numbers.
             */
            override fun toString(): String {
                return "NormalCollapsed(unread=$unread, saved=$saved, done=$done" +
                        ", startAction=${DraftAction.nameOf(startAction)}" +
                        ", centerAction=${DraftAction.nameOf(centerAction)}" +
                        ", placeholderAction=${DraftAction.nameOf(placeholderAction)}" +
                        ", actionViewVisible=$actionViewVisible)"
            }
        }

        data class NormalExpanded(override val inputHintText: CharSequence) : Mode()

        data class Closed(
                val unread: Boolean,
                val saved: Boolean,
                val done: Boolean,
                override val bannerText: CharSequence,
                override val inputHintText: CharSequence,
                override val actionViewVisible: Boolean = true,
                override val bannerButtonVisible: Boolean,
                override val startAction: Int,
                override val centerAction: Int,
                override val placeholderAction: Int
        ) : Mode() {
            /** The post screen's names: the expanded flag is the banner button, the buttons are the three slots. */
            constructor(unread: Boolean, saved: Boolean, done: Boolean, bannerText: CharSequence, inputHintText: CharSequence,
                        isExpanded: Boolean, leftButton: Int, centerButton: Int, rightButton: Int) :
                    this(unread, saved, done, bannerText, inputHintText, true, isExpanded, leftButton, centerButton, rightButton)

            override fun toString(): String {
                return "Closed(unread=$unread, saved=$saved, done=$done, bannerText=$bannerText" +
                        ", inputHintText=$inputHintText, actionViewVisible=$actionViewVisible" +
                        ", bannerButtonVisible=$bannerButtonVisible" +
                        ", startAction=${DraftAction.nameOf(startAction)}" +
                        ", centerAction=${DraftAction.nameOf(centerAction)}" +
                        ", placeholderAction=${DraftAction.nameOf(placeholderAction)})"
            }
        }

        data class Reopen(override val inputHintText: CharSequence) : Mode()

        data class Archived(
                override val bannerText: CharSequence,
                override val bannerTextVisible: Boolean = true
        ) : Mode()

        // Its banner action 5 binds reopenThreadClickListener in renderState.
        data class ArchivedOwner(
                override val bannerText: CharSequence,
                override val bannerButtonVisible: Boolean = true,
                override val bannerAction: Int = 5
        ) : Mode() {
            override fun toString(): String {
                return "ArchivedOwner(bannerText=$bannerText, bannerButtonVisible=$bannerButtonVisible" +
                        ", bannerAction=${DraftAction.nameOf(bannerAction)})"
            }
        }

        // Its banner action 4 binds reopenOwnerClickListener in renderState.
        data class Preview(
                override val bannerText: CharSequence,
                override val bannerButtonVisible: Boolean = true,
                override val bannerAction: Int = 4
        ) : Mode() {
            override fun toString(): String {
                return "Preview(bannerText=$bannerText, bannerButtonVisible=$bannerButtonVisible" +
                        ", bannerAction=${DraftAction.nameOf(bannerAction)})"
            }
        }

        // unread, saved and done are mutable, but a mode copies them when it is built, so a change
        // only reaches modes created afterwards, such as through resetState or reopen.
        class StateFactory(
                val context: Context,
                val channelName: CharSequence,
                val section: InboxSection?,
                var unread: Boolean,
                var saved: Boolean,
                var done: Boolean
        ) {
            // The post screen's names for the factory's values.
            val inboxType: InboxSection? get() = section
            val isUnread: Boolean get() = unread
            val isStarred: Boolean get() = saved
            val isDone: Boolean get() = done
            fun archivedMessage(channelName: CharSequence, context: Context): CharSequence = channelName.formatChannelName(context)

            /** The save (star) toggle, under the name the click glue writes it. */
            var shortcutSelected: Boolean
                get() = saved
                set(value) { saved = value }

            /**
             * Fills the channel_name key of the unarchive text template with this sequence.
             */
            fun CharSequence.formatChannelName(context: Context): CharSequence {
                return Phrase.from(context.resources.getText(R.string.channel_unarchive_in_thread_text))
                        .put("channel_name", this)
                        .format()
            }
        }
    }

    /**
     * The post screen's names for the modes (PostDetailFragment builds and tests them as State.*): every Mode is a State.
     */
    abstract class State {
        typealias Actions = Mode.NormalCollapsed
        typealias Reply = Mode.NormalExpanded
        typealias Closed = Mode.Closed
        typealias ReopenReply = Mode.Reopen
        typealias Archived = Mode.Archived
        typealias Unarchive = Mode.ArchivedOwner
        typealias Preview = Mode.Preview
        typealias Factory = Mode.StateFactory
    }

    // The post screen's names for the mode, its factory and the composer's keyboard.
    var state: State?
        get() = mode
        set(value) { mode = value as Mode? }
    var stateFactory: Mode.StateFactory
        get() = factory
        set(value) { factory = value }
    val keyboard = Keyboard()

    inner class Keyboard {
        fun hide() {
            // Does nothing when no holder is bound.
            holder?.input?.let { CommonUtils.hideKeyboard(it) }
        }
    }

    /** The post's users and groups (recipients and mentions). */
    fun setMentionSource(source: MentionSource) {
        // The recipient lists are replaced before refresh so that refresh works from the new users
        // and groups.
        users = source.users
        userGroups = source.groups
        refresh()
    }

    /** A new comment's recipients: the channel's default users and groups. */
    fun setDefaultRecipients(userIds: LongArray, groupIds: LongArray) = setDraftRecipients(userIds, groupIds)

    /** The thread a comment goes to. */
    fun setTarget(workspaceId: Long, channelId: Long, postId: Long) = configure(workspaceId, channelId, postId)

    /** The post's channel (the screen hands it on each load). */
    var channel: Channel? = null
        /**
         * Only setChannel writes it, and it is stored as given, including null.
         */
        private set

    fun setChannel(channel: Channel?) {
        this.channel = channel
    }

    /** The thread the integrations (actions) sheet works on. */
    fun setReferenceTarget(currentUserId: Long, workspaceId: Long, conversationId: Long? = null, channelId: Long? = null,
                           postId: Long? = null) = showActionsBottomSheet(currentUserId, workspaceId, conversationId, channelId, postId)

    /** Actions are offered while the editor is not open (an open reply keeps its editor). */
    @Suppress("UNUSED_PARAMETER")
    fun shouldShowActions(channel: Channel?): Boolean = mode !is Mode.NormalExpanded

    sealed class ComposerEvent {
        /**
         * Carries resetState's isUpdating flag, letting listeners tell a programmatic collapse
         * from one the user caused.
         */
        class InputChanged(val isUpdating: Boolean) : ComposerEvent()

        object Idle : ComposerEvent()
    }

    class ViewHolder(val view: View) : RecipientComposer.RecipientHolder {
        /**
         * Every view declared non-null must be present in the layout or construction fails; the
         * submit button is optional.
         */
        override val input: EditText = view.findViewById(R.id.input)
        override val submitButton: ImageView? = view.findViewById(R.id.submit_button)
        override val actionButton: ImageView = view.findViewById(R.id.action_button)
        override val fileButton: ImageView = view.findViewById(R.id.file_button)
        override val mediaButton: ImageView = view.findViewById(R.id.media_button)
        override val attachments: AttachmentsView = view.findViewById(R.id.attachments)
        override val recipients: SmartListTextView = view.findViewById(R.id.recipients)
        val expanded: View = view.findViewById(R.id.expanded)
        val collapsed: View = view.findViewById(R.id.collapsed)
        val actions: ActionsView = view.findViewById(R.id.actions)
        val bannerButton: Button = view.findViewById(R.id.banner_button)
        val bannerText: TextView = view.findViewById(R.id.banner_text)
        val maximizeButton: ImageView = view.findViewById(R.id.maximize_button)
    }

    class ComposerParams(
            override val context: Context,
            override val theme: Resources.Theme,
            override val lifecycleOwner: Lifecycle,
            override val requestManager: RequestManager,
            override val markupProcessor: MarkupProcessor,
            referenceProviders: Map<ReferenceType, ReferenceProvider?>,
            override val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>?>,
            override val referenceQueryListener: (LinkType, String?) -> Unit,
            override val bundle: Bundle?,
            override val accountId: Long,
            snapshot: ComposerSnapshot?,
            override val fragmentManager: FragmentManager,
            override val activeReferenceProvider: ReferenceComposer.ReferenceListener
    ) : RecipientComposer.RecipientArgs {
        /**
         * The providers are converted once, when the params are built.
         */
        override val references: Map<LinkType, ReferenceSource> = referenceProviders.toLinkProviders()


        override val featureFlagManager: FeatureFlagManager
            get() = Twist.getFeatureFlagManager(context)

        override var attachments: ComposerSnapshot? = snapshot
            // Assigning only ever clears the stored snapshot.
            set(value) {
                field = null
            }
    }

    companion object {
        /** Kept for the R8 click glue that reads it (no delegated property needs it). */
        @JvmField val delegates: Array<kotlin.reflect.KProperty<Any>> = emptyArray()

        /**
         * Paired with EMPTY_STATE in addStateDrawable, where the empty array is the fallback that
         * matches any state.
         */
        private val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
        private val EMPTY_STATE = intArrayOf()
    }
}
