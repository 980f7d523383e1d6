package com.zallano.viewmodel

import android.content.Context
import android.content.res.Resources
import app.arch.viewmodel.StateViewModel
import app.model.AwayMode
import app.model.Conversation
import app.model.LinkType
import app.model.Message2
import app.model.Recipient
import app.model.Reference
import app.model.SendStatus
import app.model.User2
import app.reactions.drawable.ReactionSource
import app.reactions.drawable.ReactionsState
import app.locator.ServiceLocator
import app.repo.ConversationLoadJob
import app.repo.ConversationRepository
import app.repo.DraftRepository
import app.repo.MessageListCoroutine
import app.repo.MessageRepository
import app.repo.UserRepository
import app.repo.getValue
import app.ui.adapters.MessageListAdapter
import app.util2.ChatIntent
import app.util2.ConversationEditIntent
import app.util2.UserDetailIntent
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
import app.arch.viewmodel.StateViewModel.Effect
import androidx.lifecycle.viewModelScope
import arch.StateMachineViewModel
import com.melnolor.androist.viewmodel.LiveEvent
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import com.zallano.model.Draft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date
import kotlin.math.max

/**
 * The conversation screen (ConversationDetailFragment, its menus and scroll delegates): a window of
 * the conversation's messages by object index, read from the local database and completed from the
 * server (conversation_messages/get) where rows are missing, grown by the older and newer page
 * events, and the message actions (mark read/unread, reactions, edit, remove, bot actions) run by the
 * effects in app.viewmodel. Without a locator (the default view model factory) it takes the engine's.
 */
class ConversationDetailViewModel(
    locator: ServiceLocator = Twist.getEngine(Twist.getContext()).eventLogger
) : StateMachineViewModel<ConversationDetailViewModel.State, ConversationDetailViewModel.Event>(locator, Initial) {

    /** The locator the effects look their services up in (ClearCacheAction). */
    val contextLocator: ServiceLocator = locator
    val conversationRepository: ConversationRepository by locator
    val messageRepository: MessageRepository by locator
    internal val userRepository: UserRepository by locator
    internal val draftRepository: DraftRepository by locator

    /** How many object indexes the first window and each further page hold. */
    val channelRepositoryWindow = 50L

    /** The screen's state under the name the fragment reads it by. */
    val state get() = stateData

    /** Screens to open (a user's profile, the conversation's details), one-shot. */
    val intentEvent: LiveEvent<ChatIntent> = MutableLiveEvent()

    interface State

    object Initial : State

    data class Loading(
        val userId: Long,
        val workspaceId: Long,
        val conversationId: Long,
        val messageId: Long,
    ) : State

    /**
     * The conversation with the rows of its messages in [range] (object indexes), newest first. [unreadObjIndex]
     * is the last read index when the conversation has unread messages, else -2.
     */
    data class Loaded(
        val userId: Long,
        val workspaceId: Long,
        val conversationId: Long,
        val conversation: Conversation,
        val usersById: Map<Long, User2>,
        val range: LongRange,
        val items: List<MessageListAdapter.AdapterItem>,
        val unreadObjIndex: Long?,
        val olderPageState: PaginationEvent = PaginationEvent.Idle,
        val newerPageState: PaginationEvent = PaginationEvent.Idle,
        val scrollToMessageId: Long = -1L,
        val draft: Draft? = null,
    ) : State {
        val conversationUserIdSet: Set<Long> get() = conversation.userIds?.toSet().orEmpty()
        val name: String? get() = conversation.title
        /** The conversation's title, else the names of the other members. */
        val title: CharSequence get() = name?.takeIf { it.isNotEmpty() }
            ?: conversationUserIdSet.filter { it != userId }.mapNotNull { usersById[it]?.name }.joinToString()
        val isUnread: Boolean get() = conversation.unread
        val isArchived: Boolean get() = conversation.archived
        val isMuted: Boolean get() = conversation.mutedUntil > System.currentTimeMillis() / 1000
        val showMenu: Boolean get() = true
    }

    /** The conversation is gone (removed, or not found locally nor on the server). */
    object Closed : State

    interface Event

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

    data class LoadedEvent(
        val conversation: Conversation,
        val users: Map<Long, User2>,
        val range: LongRange,
        val items: List<MessageListAdapter.AdapterItem>,
        val olderPageState: PaginationEvent,
    ) : Event

    object CloseEvent : Event
    object PauseEvent : Event
    object NextOlderPageEvent : Event
    object NextNewerPageEvent : Event
    object MenuDetailSelectedEvent : Event
    data class OlderPaginationStateChangedEvent(val state: PaginationEvent) : Event
    data class NewerPaginationStateChangedEvent(val state: PaginationEvent) : Event
    data class DraftLoadedEvent(val draft: Draft?) : Event
    data class MarkReadEvent(val messageId: Long, val read: Boolean) : Event
    data class MarkUnreadEvent(val messageId: Long) : Event
    data class AvatarClickEvent(val userId: Long) : Event
    data class ReferenceClickEvent(val reference: Reference) : Event
    data class ReactionClickEvent(val messageId: Long, val reactionSource: ReactionSource, val reactionsState: ReactionsState?) : Event
    data class ReactionSelectedEvent(val messageId: Long, val reaction: String) : Event
    data class BotActionClickEvent(val action: String?, val content: String?, val url: String?) : Event
    data class EditMessageEvent(val messageId: Long, val content: String, val ids: Set<Long>) : Event
    data class MarkRemovedEvent(val messageId: Long) : Event
    data class RemoveAttachmentEvent(val messageId: Long, val attachmentId: String) : Event
    data class DiscardMessageEvent(val messageId: Long) : Event
    data class DiscardAttachmentEvent(val messageId: Long, val attachmentId: String) : Event

    /** Sends [event] from an effect (the effects' name for sendEvent). */
    fun reduce(event: Event) = sendEvent(event)

    override fun reduce(state: State, event: Event): Pair<State, Effect?> {
        if (event is ConfigurationEvent) {
            if (state !is Initial) return state to null
            val loading = Loading(event.currentUserId, event.workspaceId, event.conversationId, event.messageId)
            return loading to LoadEffect(loading, event.selectedUsers, null, null)
        }
        if (event is CloseEvent) return Closed to null
        if (state is Loading && event is LoadedEvent) {
            observeChanges(state.workspaceId, event.conversation.modelId)
            val conversation = event.conversation
            return Loaded(
                state.userId, state.workspaceId, conversation.modelId, conversation, event.users, event.range,
                event.items, if (conversation.unread) conversation.lastReadIndex else -2L, event.olderPageState,
                scrollToMessageId = state.messageId,
            ) to null
        }
        if (state !is Loaded) return state to null
        return when (event) {
            is LoadedEvent -> state.copy(
                conversation = event.conversation, usersById = event.users, range = event.range, items = event.items,
                olderPageState = event.olderPageState, newerPageState = PaginationEvent.Idle,
            ) to null
            is NextOlderPageEvent ->
                if (state.olderPageState != PaginationEvent.Idle) state to null
                else state.copy(olderPageState = PaginationEvent.Loading) to
                    LoadEffect(state.toLoading(), null, max(0L, state.range.first - channelRepositoryWindow), state.range.last)
            is NextNewerPageEvent ->
                if (state.newerPageState != PaginationEvent.Idle) state to null
                else state.copy(newerPageState = PaginationEvent.Loading) to
                    LoadEffect(state.toLoading(), null, state.range.first, null)
            is OlderPaginationStateChangedEvent -> state.copy(olderPageState = event.state) to null
            is NewerPaginationStateChangedEvent -> state.copy(newerPageState = event.state) to null
            is DraftLoadedEvent -> state.copy(draft = event.draft) to null
            is MarkReadEvent -> state.copy(unreadObjIndex = if (event.read) -2L else state.unreadObjIndex) to
                MarkReadAction(this, state, event)
            is MarkUnreadEvent -> state to MarkUnreadAction(this, state, event)
            is ReactionClickEvent -> state to ReactionToggleAction(event, this, state)
            is ReactionSelectedEvent -> state to ReactionSelectedAction(this, state, event)
            is BotActionClickEvent -> state to BotActionClickAction(this, state, event)
            is EditMessageEvent -> state to EditMessageAction(this, state, event)
            is MarkRemovedEvent -> state to MessageRemoveSyncAction(this, state, event)
            is RemoveAttachmentEvent -> state to RemoveAttachmentSyncAction(this, state, event)
            is DiscardMessageEvent -> state to DiscardMessageAction(this, state, event)
            is DiscardAttachmentEvent -> state to DiscardAttachmentAction(this, state, event)
            is PauseEvent -> state to ClearCacheAction(this)
            is AvatarClickEvent -> state to navigate(UserDetailIntent(state.userId, state.workspaceId, event.userId))
            is MenuDetailSelectedEvent ->
                state to navigate(ConversationEditIntent(state.userId, state.workspaceId, state.conversationId))
            is ReferenceClickEvent ->
                if (event.reference.type != LinkType.USER) state to null
                else state to navigate(UserDetailIntent(state.userId, state.workspaceId, event.reference.id))
            else -> state to null
        }
    }

    private fun Loaded.toLoading() = Loading(userId, workspaceId, conversationId, -1L)

    private fun navigate(intent: ChatIntent): Effect = object : StateViewModel.SuspendEffect {
        override suspend fun run() = (intentEvent as MutableLiveEvent<ChatIntent>).postValue(intent)
    }

    /** Reloads the current window whenever the conversation changes (new messages, read state, removal). */
    private fun observeChanges(workspaceId: Long, conversationId: Long) {
        viewModelScope.launch {
            conversationRepository.observe(workspaceId, setOf(conversationId)).collect {
                val loaded = stateData.value as? Loaded ?: return@collect
                LoadEffect(loaded.toLoading(), null, loaded.range.first, null).run()
            }
        }
    }

    /**
     * Loads the conversation (creating it for [selectedUsers] when no id is given) and the rows of the window
     * [from]..[to] (to the newest message when [to] is null; the last [channelRepositoryWindow] indexes when
     * [from] is null too), fetching the missing messages of that window from the server first.
     */
    private inner class LoadEffect(
        val target: Loading,
        val selectedUsers: Set<Long>?,
        val from: Long?,
        val to: Long?,
    ) : StateViewModel.SuspendEffect {
        override suspend fun run() {
            val workspaceId = target.workspaceId
            val conversationId = if (target.conversationId == -1L && selectedUsers != null)
                conversationRepository.getOrCreateConversationId(selectedUsers + target.userId, workspaceId)
            else target.conversationId
            val conversation = loadConversation(conversationId) ?: return sendEvent(CloseEvent)
            val last = conversationRepository.findLastObjectIndex(workspaceId, conversationId) ?: conversation.lastObjIndex
            val first = conversationRepository.findFirstFreeObjectIndex(workspaceId, conversationId) ?: 0L
            val range = max(first, from ?: (last - channelRepositoryWindow + 1))..max(to ?: last, 0L)
            var ids = messageRepository.getIdSet(workspaceId, conversationId, range)
            if (ids.size < range.last - range.first + 1) {
                messageRepository.loadMissedRange(workspaceId, conversationId, range.first, range.last)
                ids = messageRepository.getIdSet(workspaceId, conversationId, range)
            }
            @Suppress("UNCHECKED_CAST")
            val messages = withContext(messageRepository.coroutineContext,
                MessageListCoroutine(messageRepository, ids.toSet(), null) as suspend CoroutineScope.() -> List<Message2>)
            val users = userRepository.getMap(workspaceId)
            val (waiting, sending, failed) = messageRepository.getModelStateSets(workspaceId, conversationId, ids)
            val attachmentStates = messageRepository.getAttachmentStateMap(workspaceId, conversationId, ids)
            val items = buildMessageItems(target.userId, users, messages, waiting, sending, failed, attachmentStates)
            // The start of the conversation is reached when the window begins at its first index.
            val older = if (range.first <= first) PaginationEvent.Stopped else PaginationEvent.Idle
            sendEvent(LoadedEvent(conversation, users, range, items, older))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun loadConversation(conversationId: Long): Conversation? =
        withContext(conversationRepository.coroutineContext,
            ConversationLoadJob(conversationRepository, conversationId, null) as suspend CoroutineScope.() -> Conversation?)

    /**
     * The rows of [messages], newest first: a system message alone, otherwise grouped with the messages of
     * the same creator and day around it (start side for the others, end side for the user's own), as
     * events when they carry an attachment and as action rows when they carry bot actions.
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
        val sorted = messages.sortedByDescending { it.objIndex }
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
            MessageListAdapter.AdapterItem(
                id, type, id, message.objIndex, message.creator, message.removed, message.posted, message.content,
                message.content, message.content, null, attachment,
                attachment?.let { attachmentStates[it.attachmentId] } ?: SendStatus.SYNCED,
                attachment != null, state, reactionsOf(message, userId, users), message.actions?.toList(), null,
                false, message.lastEdited != null,
            )
        }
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
        /** The repositories under the names the effects read them by. */
        @JvmStatic fun getMessageRepository(model: ConversationDetailViewModel) = model.messageRepository
        @JvmStatic fun getChannelRepository(model: ConversationDetailViewModel) = model.messageRepository
        @JvmStatic fun getConversationRepository(model: ConversationDetailViewModel) = model.conversationRepository
        @JvmStatic fun getRepository(model: ConversationDetailViewModel) = model.conversationRepository
    }
}
