package com.zallano.viewmodel

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.arch.viewmodel.StateViewModel.CacheableEffect
import app.arch.viewmodel.StateViewModel.Effect
import app.arch.viewmodel.StateViewModel.SuspendEffect
import app.arch.viewmodel.LocatorStateViewModel
import app.chat.messages.ConversationSubtitleFormatter
import app.chat.messages.MessageListBuilder
import app.chat.messages.SpacingConfig2
import app.chat.messages.TimelineConfig
import app.chat.messages.UserDirectory
import app.livedata.ResultSink
import app.markdown.MarkupProcessor
import app.locator.ServiceLocator
import app.model.AwayMode
import app.model.Channel
import app.model.Conversation
import app.model.Message2
import app.model.Post
import app.model.Recipient
import app.model.LinkType
import app.model.Reference
import app.model.SendStatus
import app.model.User2
import app.reactions.drawable.ReactionSource
import app.reactions.drawable.ReactionsState
import app.repo.ConversationRepository
import app.repo.DraftRepository
import app.repo.MessageListCoroutine
import app.repo.MessageRepository
import app.repo.PostRepository
import app.repo.UserRepository
import app.repo.getValue
import app.tabs.TabFactory
import app.ui.adapters.MessageListAdapter
import app.util.extensions.getConversationTitle
import app.util2.LinkUtils
import app.util2.SystemMessageFactory
import app.viewmodel.BotActionClickAction
import app.viewmodel.ClearCacheAction
import app.viewmodel.DiscardAttachmentAction
import app.viewmodel.DiscardMessageAction
import app.viewmodel.EditMessageAction
import app.viewmodel.MarkReadAction
import app.viewmodel.MarkUnreadAction
import app.viewmodel.MessageRemoveSyncAction
import app.viewmodel.ReactionSelectedAction
import app.viewmodel.ReactionToggleAction
import app.viewmodel.RemoveAttachmentSyncAction
import app.viewmodel.common.PaginationEvent
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Draft
import com.zallano.ui.activities.ChannelDetailActivity
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.ui.activities.TeamActivity
import com.zallano.ui.activities.UserDetailActivity
import com.zallano.ui.activities.UserManagementActivity
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.util.IdGenerator
import com.zallano.util.receiverFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.max

/**
 * The state of one conversation screen (ConversationDetailFragment and its delegates): the conversation, its
 * participants, the loaded message rows and the paging state of both ends. The screen's actions are reduced into
 * the effects of app.viewmodel (MarkReadAction, ReactionToggleAction, ...), which run the sync tasks; screens to
 * open are sent once through [intentEvent].
 */
class ConversationDetailViewModel(val locator: ServiceLocator) :
    LocatorStateViewModel<ConversationDetailViewModel.State, ConversationDetailViewModel.Event>(locator, Initial) {

    /** For the fragments' default view model factory: the engine's locator. */
    constructor() : this(Twist.getEngine(Twist.instance).eventLogger)

    val messageRepository: MessageRepository by locator
    val conversationRepository: ConversationRepository by locator
    internal val userRepository: UserRepository by locator
    internal val draftRepository: DraftRepository by locator
    private val postRepository: PostRepository by locator

    /** The locator under the name the cache effects read it by. */
    val contextLocator: ServiceLocator get() = locator

    /** Object indexes loaded around the shown message (LoadRangeEffect). */
    val channelRepositoryWindow: Long = 50L

    /** Formats the toolbar's subtitle; set by the ConfigurationEvent. */
    lateinit var titleFactory: ConversationSubtitleFormatter

    private lateinit var context: Context

    /** Collects the engine's change broadcasts while the screen's view model lives. */
    private var changes: Job? = null
    /** Renders the message rows' text (markdown, links and references); set by the ConfigurationEvent. */
    lateinit var messageListBuilder: MessageListBuilder

    /** The screen's state under the name the fragment observes. */
    val state: LiveData<State> get() = stateData

    private val intents = ResultSink<Intent?>()

    /** Screens to open, each sent once; null when the target could not be found. */
    val intentEvent: LiveData<Intent?> get() = intents

    /** Rows from either end of the list at which the next page is asked for: one page. */
    fun currentIndex(): Int = PAGE_SIZE

    /** Sends an event from an effect (the effects feed their results back through it). */
    fun reduce(event: Event) = sendEvent(event)

    sealed interface State

    object Initial : State

    /** Configured, the conversation not loaded yet. */
    data class Loading(
        @JvmField val workspaceId: Long,
        @JvmField val conversationId: Long,
        @JvmField val userId: Long,
        @JvmField val messageId: Long,
        /** For a new conversation (id -1): its members, the current user aside. */
        val selectedUsers: Set<Long>? = null,
    ) : State

    /** The conversation was removed or is not stored. */
    object Closed : State

    data class Loaded(
        @JvmField val workspaceId: Long,
        @JvmField val conversationId: Long,
        @JvmField val userId: Long,
        @JvmField val messageId: Long,
        val conversation: Conversation,
        val name: CharSequence?,
        val subtitle: CharSequence?,
        val usersById: Map<Long, User2>,
        val isSynced: Boolean,
        val items: List<MessageListAdapter.AdapterItem> = emptyList(),
        val objectIndexRange: LongRange = LongRange.EMPTY,
        val newerPageState: PaginationEvent = PaginationEvent.Idle,
        val olderPageState: PaginationEvent = PaginationEvent.Idle,
        val draft: Draft? = null,
    ) : State {
        val conversationUserIdSet: Set<Long> get() = conversation.userIds.toSet()
        val isUnread: Boolean get() = conversation.unread
        val conversationUnread: Boolean get() = conversation.unread
        val isOwner: Boolean get() = conversation.creator == userId
        val isArchived: Boolean get() = conversation.archived
        val isMuted: Boolean get() = conversation.mutedUntil > System.currentTimeMillis()

        /** The toolbar's title: the conversation's name, else the names of the other members. */
        val title: CharSequence get() = name?.takeIf { it.isNotEmpty() }
            ?: conversationUserIdSet.filter { it != userId }.mapNotNull { usersById[it]?.name }.joinToString()

        /** The message to show first (-1: the newest). */
        val scrollToMessageId: Long get() = messageId

        /** The menu items are shown once the conversation is synced. */
        val showMenu: Boolean get() = isSynced

        /** The first unread object index, -2 when everything is read. */
        val unreadObjIndex: Long? get() = if (conversation.unread) conversation.lastReadIndex + 1 else -2L
    }

    /** The rows of the messages in [range] (object indexes), newest first. */
    data class MessagesLoadedEvent(
        val range: LongRange,
        val items: List<MessageListAdapter.AdapterItem>,
        val olderPageState: PaginationEvent,
    ) : Event

    sealed interface Event

    data class ConfigurationEvent(
        val context: Context,
        val theme: Resources.Theme,
        val currentUserId: Long,
        val workspaceId: Long,
        val conversationId: Long,
        val messageId: Long,
        val selectedUsers: Set<Long>?,
        val isBubble: Boolean,
    ) : Event

    data class ConversationLoadedEvent(
        val conversation: Conversation,
        val users: Map<Long, User2>,
        val name: CharSequence?,
        val subtitle: CharSequence?,
        val isSynced: Boolean,
    ) : Event

    object CloseEvent : Event

    data class RangeLoadedEvent(val anchorMessageId: Long, val range: LongRange) : Event

    data class DraftLoadedEvent(val draft: Draft?) : Event

    /** The engine changed the messages of a conversation ("conversation_updated": one sent, received or synced; "model_state_changed":
     *  one of its objects is being sent, waits for a retry or failed). */
    data class MessagesChangedEvent(val conversationId: Long) : Event

    object NextNewerPageEvent : Event

    object NextOlderPageEvent : Event

    data class NewerPaginationStateChangedEvent(val state: PaginationEvent) : Event

    data class OlderPaginationStateChangedEvent(val state: PaginationEvent) : Event

    data class MarkReadEvent(@JvmField val messageId: Long, @JvmField val read: Boolean) : Event

    data class MarkUnreadEvent(@JvmField val messageId: Long) : Event

    data class MarkRemovedEvent(@JvmField val messageId: Long) : Event

    data class RemoveAttachmentEvent(@JvmField val messageId: Long, @JvmField val attachmentId: String) : Event

    data class DiscardMessageEvent(@JvmField val messageId: Long) : Event

    data class DiscardAttachmentEvent(@JvmField val messageId: Long, @JvmField val attachmentId: String) : Event

    data class EditMessageEvent(
        @JvmField val messageId: Long,
        @JvmField val content: String,
        @JvmField val ids: Set<Long>,
    ) : Event

    data class ReactionClickEvent(
        @JvmField val messageId: Long,
        @JvmField val reactionSource: ReactionSource,
        @JvmField val reactionsState: ReactionsState?,
    ) : Event

    data class ReactionSelectedEvent(@JvmField val messageId: Long, @JvmField val reaction: String) : Event

    /** A bot message's action button: [action] names what it does, [content] is its message, [url] its link. */
    data class BotActionClickEvent(
        @JvmField val action: String?,
        @JvmField val content: String?,
        @JvmField val url: String?,
    ) : Event

    data class AvatarClickEvent(val userId: Long) : Event

    data class ReferenceClickEvent(val reference: Reference) : Event

    object MenuDetailSelectedEvent : Event

    object PauseEvent : Event

    override fun reduce(state: State, event: Event): Pair<State, Effect?> {
        if (event is ConfigurationEvent) {
            context = event.context.applicationContext
            if (changes == null) changes = viewModelScope.launch {
                receiverFlow(context, "conversation_updated", "model_state_changed").collect {
                    sendEvent(MessagesChangedEvent(it.getLongExtra("extras.conversation_id", -1L)))
                }
            }
            messageListBuilder = MessageListBuilder(event.context, event.theme, Twist.getRealtimeClient(),
                TabFactory.buildDefaultTabs(event.context, event.theme, event.currentUserId),
                UserDirectory(event.currentUserId, ReactionPickerManager.instance?.reactions),
                // A conversation's system messages name channels by the names they carry.
                SystemMessageFactory(event.context, event.workspaceId).apply { setChannels(emptyMap<Long, Channel>()) },
                event.currentUserId)
            titleFactory = ConversationSubtitleFormatter(event.context)
            val loading = Loading(event.workspaceId, event.conversationId, event.currentUserId, event.messageId, event.selectedUsers)
            // The same conversation is loaded once, a configuration change keeps the loaded state.
            if (state is Loaded && state.conversationId == event.conversationId) return state to null
            return loading to LoadConversationEffect(this, loading)
        }
        return when (state) {
            is Loading -> when (event) {
                is ConversationLoadedEvent -> loaded(state, event) to
                        LoadMessagesEffect(this, state.userId, state.workspaceId, event.conversation.id, null, null)
                CloseEvent -> Closed to null
                else -> state to null
            }
            is Loaded -> reduceLoaded(state, event)
            else -> state to null
        }
    }

    private fun loaded(state: Loading, event: ConversationLoadedEvent) = Loaded(
        workspaceId = state.workspaceId,
        conversationId = event.conversation.id,
        userId = state.userId,
        messageId = state.messageId,
        conversation = event.conversation,
        name = event.name,
        subtitle = event.subtitle,
        usersById = event.users,
        isSynced = event.isSynced,
    )

    private fun reduceLoaded(state: Loaded, event: Event): Pair<State, Effect?> = when (event) {
        is ConversationLoadedEvent -> state.copy(
            conversation = event.conversation,
            name = event.name,
            subtitle = event.subtitle,
            usersById = event.users,
            isSynced = event.isSynced,
        ) to null
        CloseEvent -> Closed to null
        is RangeLoadedEvent -> state.copy(objectIndexRange = event.range) to null
        is MessagesLoadedEvent -> state.copy(
            objectIndexRange = event.range, items = event.items, olderPageState = event.olderPageState,
            newerPageState = PaginationEvent.Idle,
        ) to null
        is DraftLoadedEvent -> state.copy(draft = event.draft) to null
        // The shown window is read again up to the newest message, with the messages still being sent.
        is MessagesChangedEvent -> if (event.conversationId != state.conversationId) state to null
            else state to LoadMessagesEffect(this, state.userId, state.workspaceId, state.conversationId,
                state.objectIndexRange.takeUnless { it.isEmpty() }?.first, null)
        NextNewerPageEvent -> if (state.newerPageState != PaginationEvent.Idle) state to null
            else state.copy(newerPageState = PaginationEvent.Loading) to
                LoadMessagesEffect(this, state.userId, state.workspaceId, state.conversationId, oldestIndex(state), null)
        NextOlderPageEvent -> if (state.olderPageState != PaginationEvent.Idle) state to null
            else state.copy(olderPageState = PaginationEvent.Loading) to LoadMessagesEffect(
                this, state.userId, state.workspaceId, state.conversationId,
                max(0L, oldestIndex(state) - channelRepositoryWindow), newestIndex(state)
            )
        is NewerPaginationStateChangedEvent -> state.copy(newerPageState = event.state) to null
        is OlderPaginationStateChangedEvent -> state.copy(olderPageState = event.state) to null
        is MarkReadEvent -> state to MarkReadAction(this, state, event)
        PauseEvent -> state to ClearCacheAction(this)
        is MarkUnreadEvent -> state to MarkUnreadAction(this, state, event)
        is MarkRemovedEvent -> state to MessageRemoveSyncAction(this, state, event)
        is RemoveAttachmentEvent -> state to RemoveAttachmentSyncAction(this, state, event)
        is DiscardMessageEvent -> state to DiscardMessageAction(this, state, event)
        is DiscardAttachmentEvent -> state to DiscardAttachmentAction(this, state, event)
        is EditMessageEvent -> state to EditMessageAction(this, state, event)
        is ReactionClickEvent -> state to ReactionToggleAction(event, this, state)
        is ReactionSelectedEvent -> state to ReactionSelectedAction(this, state, event)
        is BotActionClickEvent -> state to botAction(state, event)
        is AvatarClickEvent -> state to open(UserDetailActivity.createIntent(context, state.userId, state.workspaceId, event.userId))
        is ReferenceClickEvent -> state to OpenReferenceEffect(this, state, event.reference)
        MenuDetailSelectedEvent -> state to open(
            UserManagementActivity.UserManagementIntentBuilder.createIntent(
                context, state.userId, state.workspaceId, state.conversationId, state.conversation.userIds, USERS_OF_CONVERSATION
            )
        )
        else -> state to null
    }

    /** send_message posts the action's message; the others open the screen they name. */
    private fun botAction(state: Loaded, event: BotActionClickEvent): Effect? = when (event.action) {
        "send_message" -> BotActionClickAction(this, state, event)
        "open_preferences" -> open(SettingsActivity.createIntent(context, "account"))
        "open_notifications" -> open(SettingsActivity.createIntent(context, "notifications", state.userId, state.workspaceId))
        "invite_to_workspace" -> open(TeamActivity.createIntent(context, state.userId, state.workspaceId))
        "open_url" -> event.url?.let { open(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        else -> null
    }

    private fun newestIndex(state: Loaded) = if (state.objectIndexRange.isEmpty()) state.conversation.lastObjIndex else state.objectIndexRange.last

    private fun oldestIndex(state: Loaded) = if (state.objectIndexRange.isEmpty()) state.conversation.lastObjIndex else state.objectIndexRange.first

    private fun open(intent: Intent?): Effect = OpenIntentEffect(intents, intent)

    /** Sends [intent] to the screen. */
    private class OpenIntentEffect(private val sink: ResultSink<Intent?>, private val intent: Intent?) : SuspendEffect {
        override suspend fun run() = sink.postValue(intent)
    }

    /** A mention opens the user, a channel link the channel and a thread link the thread (in its channel). */
    private class OpenReferenceEffect(
        private val viewModel: ConversationDetailViewModel,
        private val state: Loaded,
        private val reference: Reference,
    ) : SuspendEffect {
        override suspend fun run() {
            val context = viewModel.context
            val intent = when (reference.type) {
                LinkType.USER -> UserDetailActivity.createIntent(context, state.userId, state.workspaceId, reference.id)
                LinkType.CHANNEL -> ChannelDetailActivity.createIntent(context, state.userId, state.workspaceId, reference.id)
                LinkType.POST -> viewModel.postRepository.getMap(longArrayOf(reference.id))[reference.id]?.let {
                    PostDetailActivity.createIntent(context, state.userId, state.workspaceId, it.channelId, reference.id)
                }
                else -> null
            }
            viewModel.intents.postValue(intent)
        }
    }

    /**
     * Reads the conversation, its users and its title, or closes the screen when it is not stored. A new conversation
     * (id -1 with selected users) is first found or created for those users and the current user.
     */
    private class LoadConversationEffect(
        private val viewModel: ConversationDetailViewModel,
        private val state: Loading,
    ) : CacheableEffect("conversation", state.conversationId, false) {
        override suspend fun execute() {
            val selectedUsers = state.selectedUsers
            val conversationId = if (state.conversationId == -1L && selectedUsers != null) {
                viewModel.conversationRepository.getOrCreateConversationId(selectedUsers + state.userId, state.workspaceId)
            } else {
                state.conversationId
            }
            val conversation = viewModel.conversationRepository.loadConversation(conversationId)
            if (conversation == null) {
                viewModel.sendEvent(CloseEvent)
                return
            }
            val users = viewModel.userRepository.getMap(state.workspaceId)
            val synced = viewModel.conversationRepository.loadConversationState(state.workspaceId, conversationId)
            viewModel.sendEvent(
                ConversationLoadedEvent(
                    conversation = conversation,
                    users = users,
                    name = getConversationTitle(conversation, users, state.userId),
                    subtitle = viewModel.titleFactory.formatSubtitle(conversation),
                    isSynced = synced == null || synced == SendStatus.SYNCED,
                )
            )
        }
    }

    /**
     * Reads the rows of the object indexes [from]..[to] (to the newest message when [to] is null; the last
     * [channelRepositoryWindow] indexes when [from] is null too); when that window lacks messages, its stored rows show
     * first and again once the missing ones were fetched from the server (conversation_messages/get). Each load is a
     * new version (IdGenerator's ids never repeat, where a clock standing still would give a load asked for while one
     * runs that one's version, and it would be skipped).
     */
    private class LoadMessagesEffect(
        private val viewModel: ConversationDetailViewModel,
        private val userId: Long,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val from: Long?,
        private val to: Long?,
    ) : CacheableEffect("messages", IdGenerator.elapsedNanos(), false) {
        override suspend fun execute() {
            with(viewModel) { load() }
        }

        private suspend fun ConversationDetailViewModel.load() {
            val last = conversationRepository.findLastObjectIndex(workspaceId, conversationId) ?: return
            val first = conversationRepository.findFirstFreeObjectIndex(workspaceId, conversationId) ?: 0L
            val range = max(first, from ?: (last - channelRepositoryWindow + 1))..(to ?: last)
            val ids = messageRepository.getIdSet(workspaceId, conversationId, range)
            show(range, first, ids)
            // The server's answer can wait long: behind a request it refused, until the next sync.
            if (ids.size < range.last - range.first + 1) {
                messageRepository.loadMissedRange(workspaceId, conversationId, range.first, range.last)
                show(range, first, messageRepository.getIdSet(workspaceId, conversationId, range))
            }
        }

        private suspend fun ConversationDetailViewModel.show(range: LongRange, first: Long, stored: LongArray) {
            // Messages written here and not yet stored by the server: their object index is their negative local id.
            val ids = stored + messageRepository.getIdSet(workspaceId, conversationId, Long.MIN_VALUE..-1L)
            @Suppress("UNCHECKED_CAST")
            val messages = withContext(messageRepository.coroutineContext,
                MessageListCoroutine(messageRepository, ids.toSet(), null) as suspend CoroutineScope.() -> List<Message2>)
            val users = userRepository.getMap(workspaceId)
            val (waiting, sending, failed) = messageRepository.getModelStateSets(workspaceId, conversationId, ids)
            val attachmentStates = messageRepository.getAttachmentStateMap(workspaceId, conversationId, ids)
            val items = buildMessageItems(userId, users, messages, waiting, sending, failed, attachmentStates)
            // The start of the conversation is reached when the window begins at its first index.
            sendEvent(MessagesLoadedEvent(range, items, if (range.first <= first) PaginationEvent.Stopped else PaginationEvent.Idle))
        }
    }

    /**
     * The rows of [messages], newest first: a system message alone, otherwise grouped with the messages of the same
     * creator and day around it (start side for the others, end side for the user's own), as events when they carry
     * an attachment and as action rows when they carry bot actions.
     */
    fun buildMessageItems(
        userId: Long,
        users: Map<Long, User2>,
        messages: List<Message2>,
        waiting: Set<Long>,
        sending: Set<Long>,
        failed: Set<Long>,
        attachmentStates: Map<String, SendStatus>,
    ): List<MessageListAdapter.AdapterItem> {
        // Messages being sent come first, the newest (most negative local id) on top.
        val sorted = messages.sortedWith(compareByDescending<Message2> { it.objIndex < 0 }.thenByDescending { abs(it.objIndex) })
        fun sameGroup(a: Message2?, b: Message2?) = a != null && b != null && a.systemMessage == null &&
            b.systemMessage == null && a.creator == b.creator && sameDay(a.posted, b.posted)
        return sorted.mapIndexed { i, message ->
            val id = message.modelId
            val opensGroup = !sameGroup(sorted.getOrNull(i + 1), message)
            val closesGroup = !sameGroup(sorted.getOrNull(i - 1), message)
            val mine = message.creator == userId
            val attachment = message.attachments?.firstOrNull()
            val type = when {
                message.systemMessage != null -> 13
                !message.actions.isNullOrEmpty() -> 11
                attachment != null -> if (opensGroup) (if (mine) 8 else 7) else (if (mine) 10 else 9)
                mine -> if (opensGroup) 3 else 5
                opensGroup && closesGroup -> 1
                opensGroup -> 2
                closesGroup -> 6
                else -> 4
            }
            val state = when (id) {
                in failed -> SendStatus.FAIL
                in sending -> SendStatus.SENDING
                in waiting -> SendStatus.WAITING
                else -> SendStatus.SYNCED
            }
            val text = renderText(message, users)
            MessageListAdapter.AdapterItem(
                id, type, id, message.objIndex, message.creator, message.removed, message.posted, message.content,
                // The snippet (the message menu's header) is the rendered text with its references as plain text.
                text, text?.let { LinkUtils.toPlainText(it, messageListBuilder.styles) }, null, attachment,
                attachment?.let { attachmentStates[it.attachmentId] } ?: SendStatus.SYNCED,
                attachment != null, state, reactionsOf(message, userId, users), message.actions?.toList(), null,
                false, message.lastEdited != null,
            )
        }
    }

    /**
     * The text of [message]'s row: the deleted label, a system message described by the builder's
     * SystemMessageFactory (TimelineConfig), else the content (SpacingConfig2) — markdown, links, and the references
     * named as they are now.
     */
    private fun renderText(message: Message2, users: Map<Long, User2>): CharSequence? {
        val builder = messageListBuilder
        if (message.removed) return SpannableString(context.getString(R.string.conversation_message_was_deleted)).apply {
            setSpan(StyleSpan(Typeface.ITALIC), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val system = message.systemMessage != null
        val content = if (system) builder.settings.apply { setUsers(users) }.describeEvent(message) else message.content ?: return null
        val references = LinkUtils.resolveLinkNames(LinkUtils.extractLinks(content, builder.styles.keys), users,
            emptyMap<Long, Channel>(), emptyMap<Long, Post>())
        val configuration: (MarkupProcessor.MarkupBuilder) -> Any? =
            if (system) TimelineConfig(builder, references) else SpacingConfig2(builder, references)
        return builder.markupProcessor.render(content, builder.theme, configuration).build()
    }

    /** The reactions of [message] by emoji: who reacted (the known users), selected where [userId] reacted. */
    private fun reactionsOf(message: Message2, userId: Long, users: Map<Long, User2>): ReactionsState? =
        message.reactions?.let { reactions ->
            ReactionsState(
                reactions.mapValues { entry ->
                    entry.value.toList().mapNotNull { id -> users[id] }.map { user ->
                        Recipient(4, user.modelId, user.name, user.email, user.profession, user.avatarId, null,
                            user.awayMode as AwayMode?, user.timeZone, user.setupPending)
                    }.toTypedArray()
                },
                reactions.mapValues { (emoji, _) -> emoji },
                reactions.mapValues { userId in it.value },
                reactions.values.any { userId in it },
            )
        }

    private fun sameDay(a: Date?, b: Date?): Boolean {
        if (a == null || b == null) return a == b
        val first = Calendar.getInstance().apply { time = a }
        val second = Calendar.getInstance().apply { time = b }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    companion object {
        private const val PAGE_SIZE = 20

        /** UserManagementActivity's type for the members of a conversation. */
        private const val USERS_OF_CONVERSATION = 3

        @JvmStatic
        fun getMessageRepository(viewModel: ConversationDetailViewModel): MessageRepository = viewModel.messageRepository

        /** The message repository under the name the discard and remove effects read it by. */
        @JvmStatic
        fun getChannelRepository(viewModel: ConversationDetailViewModel): MessageRepository = viewModel.messageRepository

        @JvmStatic
        fun getConversationRepository(viewModel: ConversationDetailViewModel): ConversationRepository =
            viewModel.conversationRepository

        /** The conversation repository under the name MarkUnreadAction reads it by. */
        @JvmStatic
        fun getRepository(viewModel: ConversationDetailViewModel): ConversationRepository = viewModel.conversationRepository
    }
}
