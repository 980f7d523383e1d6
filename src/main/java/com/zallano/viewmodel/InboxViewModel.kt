/*
 * Drives the inbox screen as a state machine: reduce maps each InboxState and InboxEvent to a next
 * state and an optional effect, and effects such as the configure one report back by dispatching
 * events. The first ConfigurationEvent moves Initial to Configured and returns a SuspendEffect
 * that builds the lateinit factories, then dispatches AfterConfigurationEvent to start the full
 * load. A StateLoadedEvent produces Loaded and starts pagination and repository observation. In
 * Loaded, repository changes trigger reloads, single-post loads or in-place item edits, and user
 * actions become action effects, snackbars or navigation. Changing the inbox type passes through
 * Waiting until the next StateLoadedEvent.
 */
package com.zallano.viewmodel

import app.ui.adapters.FeedAdapter
import android.content.Context
import android.content.res.Resources
import app.arch.viewmodel.HapticFeedback
import arch.StateMachineViewModel
import app.arch.viewmodel.StateViewModel.Effect
import app.arch.viewmodel.StateViewModel.FeedbackEffect
import app.arch.viewmodel.StateViewModel.SuspendEffect
import app.util2.PostDetailIntent
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import app.util2.MessageStatusText.buildStatusText as getAdapterStatusText
import app.viewmodel.ArchiveAllAction
import app.viewmodel.InboxMarkActiveAction
import app.viewmodel.InboxMarkActiveSyncAction
import app.viewmodel.InboxMarkAllReadAction
import app.viewmodel.InboxGetBatchAction as LoadMoreDoneEffect
import app.viewmodel.InboxGetAction as LoadMoreEffect
import app.viewmodel.MarkActiveAsDoneAction
import app.viewmodel.MarkDoneAction
import app.viewmodel.MarkDoneDispatchAction
import app.viewmodel.MarkDoneFromDetailAction
import app.viewmodel.MarkPostSavedAction
import app.viewmodel.MarkReadHandler
import app.viewmodel.MuteEventHandler
import app.viewmodel.OnPostChangedToActiveAction
import app.viewmodel.InboxSync as PaginationEffect
import app.viewmodel.RemovePostsAction
import app.viewmodel.ResetInboxAction
import app.viewmodel.MarkActiveDispatcher
import app.events.ChangeEvent
import app.chat.messages.InboxCounterFormatter
import app.chat.messages.PostItemBuilder
import app.chat.messages.PostSnackbarFactory
import app.tabs.TabFactory.buildDefaultTabs
import app.locator.ServiceLocator
import app.markdown.MarkupProcessor
import app.model.Channel
import com.zallano.model.InboxType
import app.model.InboxZeroContent
import app.model.LinkType
import app.model.User2
import navigation.wrapFlow
import paging.CommentComparator
import app.viewmodel.common.PaginationEvent
import text.reference.ReferenceProviders
import app.repo.ChannelRepository
import app.repo.DraftRepository
import app.repo.InboxRepository
import app.repo.PostRepository
import app.repo.UserRepository

/**
 * ViewModel экрана входящих.
 *
 * Работает как конечный автомат: состояния [InboxState] меняются в ответ на события [InboxEvent],
 * побочные действия возвращаются в виде эффектов.
 */
class InboxViewModel(locator: ServiceLocator) : StateMachineViewModel<InboxViewModel.InboxState, InboxViewModel.InboxEvent>(
    locator,
    Initial
) {

    /**
     * All seven locator fields hold the same constructor argument. The repository getters below
     * call get on them at every access instead of keeping the result.
     */
    private val postLocator: ServiceLocator = locator
    private val workspaceLocator: ServiceLocator = locator
    val channelLocator: ServiceLocator = locator
    private val userLocator: ServiceLocator = locator
    private val inboxLocator: ServiceLocator = locator
    private val eventLocator: ServiceLocator = locator
    private val statusLocator: ServiceLocator = locator

    /**
     * These are assigned inside the configure effect. Reading one before that effect has run
     * throws UninitializedPropertyAccessException, so the Loaded branches, selectInboxType and
     * applyLoadedState with a pagination state all depend on configuration having come first.
     */
    lateinit var systemMessageContentFactory: SystemMessageFactory
    lateinit var systemMessageFactory: SnippetFormatter
    lateinit var postAdapterItemFactory: PostItemBuilder
    lateinit var inboxSnackbarFeedbackFactory: PostSnackbarFactory
    lateinit var inboxTitleFactory: InboxCounterFormatter
    lateinit var referenceProviders: Map<LinkType, ReferenceProviders>

    /**
     * Состояния интерфейса пользователя (FSM UI State).
     */
    sealed interface InboxState

    object Initial : InboxState

    /**
     * Reached from Initial through the first ConfigurationEvent. It holds only the identity and
     * inbox type until a StateLoadedEvent, StateWaitEvent or StateErrorEvent arrives.
     */
    data class Configured(
        @JvmField val currentUserId: Long,
        @JvmField val workspaceId: Long,
        @JvmField val type: InboxType
    ) : InboxState

    /**
     * Entered by selectInboxType when the inbox type changes. paginationState starts null and
     * title is computed up front for the new type.
     */
    data class Waiting(
        @JvmField val currentUserId: Long,
        @JvmField val workspaceId: Long,
        @JvmField val type: InboxType,
        @JvmField val paginationState: PaginationEvent? = null,
        @JvmField val title: CharSequence,
    ) : InboxState

    /**
     * Built only by applyLoadedState. The three id sets are what observeEffects watches, and items
     * is re-sorted with CommentComparator after unread and post updates.
     */
    data class Loaded(
        @JvmField val currentUserId: Long,
        @JvmField val workspaceId: Long,
        @JvmField val type: InboxType,
        @JvmField val channelIdSet: Set<Long>,
        @JvmField val postIdSet: Set<Long>,
        @JvmField val userIdSet: Set<Long>,
        @JvmField val inboxCount: Long?,
        @JvmField val paginationState: PaginationEvent?,
        @JvmField val title: CharSequence,
        @JvmField val inboxZeroContent: InboxZeroContent?,
        @JvmField val hasUnread: Boolean,
        @JvmField val currentUserType: String,
        @JvmField val channels: List<Channel>,
        @JvmField val users: Map<Long, User2>,
        @JvmField val items: List<FeedAdapter.AdapterItem>,
    ) : InboxState

    /**
     * Every event received in Error returns the same state with no effect, so nothing leaves this
     * state through reduce.
     */
    object Error : InboxState

    /**
     * События UI (FSM Events / Intents).
     */
    interface InboxEvent

    /**
     * Handled by configure in every state except Error. The context and theme feed the factories
     * built in the configure effect.
     */
    data class ConfigurationEvent(
        @JvmField val context: Context,
        @JvmField val theme: Resources.Theme,
        @JvmField val currentUserId: Long,
        @JvmField val workspaceId: Long,
        @JvmField val type: InboxType
    ) : InboxEvent

    /**
     * Dispatched by the configure effect once the factories are set. Only Configured answers it
     * with a full load; Waiting and Loaded ignore it.
     */
    object AfterConfigurationEvent : InboxEvent

    /**
     * selectInboxType ignores it when the type equals the current one.
     */
    data class OnInboxTypeSelectEvent(
        @JvmField val type: InboxType
    ) : InboxEvent

    object OnRetryItemClickEvent : InboxEvent

    data class OnItemClickEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long
    ) : InboxEvent

    data class OnPostChangedFromDetail(
        @JvmField val channelId: Long,
        @JvmField val postId: Long
    ) : InboxEvent

    /**
     * Only Loaded acts on it, and only when the pagination state allows another page.
     */
    object NextPageEvent : InboxEvent

    object MarkAllReadInInboxEvent : InboxEvent

    object MarkAllDoneInInboxEvent : InboxEvent

    data class MarkSavedEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long,
        @JvmField val saved: Boolean
    ) : InboxEvent

    data class MarkDoneEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long
    ) : InboxEvent

    data class MarkActiveEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long
    ) : InboxEvent

    data class MarkReadEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long,
        @JvmField val objectIndex: Long,
        @JvmField val read: Boolean
    ) : InboxEvent

    data class MarkMutedEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long,
        @JvmField val mute: Int?
    ) : InboxEvent

    data class RemoveEvent(
        @JvmField val channelId: Long,
        @JvmField val postId: Long
    ) : InboxEvent

    /**
     * Passed to changePaginationState, which applies its pagination state only when type matches
     * the current inbox type and the current pagination state is not Loading.
     */
    data class PaginationStateChangedEvent(
        @JvmField val type: InboxType,
        @JvmField val paginationState: PaginationEvent
    ) : InboxEvent

    data class StateErrorEvent(
        @JvmField val state: Error
    ) : InboxEvent

    data class StateWaitEvent(
        @JvmField val state: Waiting
    ) : InboxEvent

    /**
     * Carries no inbox type; applyLoadedState takes the type from the current state.
     */
    data class StateLoadedEvent(
        @JvmField val currentUserId: Long,
        @JvmField val workspaceId: Long,
        @JvmField val channelIdSet: Set<Long>,
        @JvmField val postIdSet: Set<Long>,
        @JvmField val userIdSet: Set<Long>,
        @JvmField val inboxCount: Long?,
        @JvmField val title: CharSequence,
        @JvmField val hasUnread: Boolean,
        @JvmField val currentUserType: String,
        @JvmField val inboxZeroContent: InboxZeroContent?,
        @JvmField val channels: List<Channel>,
        @JvmField val users: Map<Long, User2>,
        @JvmField val items: List<FeedAdapter.AdapterItem>,
    ) : InboxEvent

    /**
     * Only items of type 1 or 2 are retyped from unreadSet; mentionSet only feeds the rebuilt
     * status text.
     */
    data class UnreadLoadedEvent(
        @JvmField val unreadSet: Set<Long>,
        @JvmField val mentionSet: Set<Long>
    ) : InboxEvent

    data class InboxCountLoadedEvent(@JvmField val count: Long?) : InboxEvent

    /**
     * Replaces the listed item with the same postId, or appends it. users replaces both the users
     * map and the user id set of the state.
     */
    data class PostLoadedEvent(
        @JvmField val item: FeedAdapter.AdapterItem,
        @JvmField val mentionSet: Set<Long>,
        @JvmField val users: Map<Long, User2>
    ) : InboxEvent

    data class PostRemovedEvent(@JvmField val postId: Long) : InboxEvent

    data class ChannelRepositoryEvent(@JvmField val repositoryEvent: ChangeEvent) : InboxEvent

    data class InboxRepositoryEvent(@JvmField val repositoryEvent: ChangeEvent) : InboxEvent

    data class PostRepositoryEvent(@JvmField val repositoryEvent: ChangeEvent) : InboxEvent

    data class DraftRepositoryEvent(@JvmField val repositoryEvent: ChangeEvent) : InboxEvent

    data class UserRepositoryEvent(@JvmField val repositoryEvent: ChangeEvent) : InboxEvent

    val postRepository: PostRepository
        get() = postLocator.get(PostRepository::class.java)

    val inboxRepository: InboxRepository
        get() = inboxLocator.get(InboxRepository::class.java)

    val channelRepository: ChannelRepository
        get() = channelLocator.get(ChannelRepository::class.java)

    internal val draftRepository: DraftRepository
        get() = channelLocator.get(DraftRepository::class.java)

    internal val userRepository: UserRepository
        get() = userLocator.get(UserRepository::class.java)

    internal val workspaceRepository: UserRepository
        get() = workspaceLocator.get(UserRepository::class.java)

    /**
     * Events with no branch are ignored in Waiting and Error but raise error(...) in Configured
     * and Loaded, so a new event type needs a branch or it falls into one of those paths.
     */
    override fun reduce(state: InboxState, event: InboxEvent): Pair<InboxState, Effect?> {
        return when (state) {
            is Initial -> {
                // Any other first event fails this check with IllegalStateException. The move to
                // Configured happens here, because configure only returns the state it is given.
                check(event is ConfigurationEvent)
                configure(Configured(event.currentUserId, event.workspaceId, event.type), event)
            }

            is Configured -> when (event) {
                is ConfigurationEvent -> configure(state, event)
                is AfterConfigurationEvent -> state to loadStateEffect(state.currentUserId, state.workspaceId, state.type)
                is StateLoadedEvent -> applyLoadedState(event, state.type, null)
                is StateWaitEvent -> waitForPagination(event.state, state.workspaceId, state.type)
                // (a load that finds no user, as while a resync has wiped the data)
                is StateErrorEvent -> event.state to null
                else -> error("unexpected $state and $event")
            }

            is Waiting -> when (event) {
                is ConfigurationEvent -> configure(state, event)
                is AfterConfigurationEvent -> state to null
                is StateWaitEvent -> waitForPagination(state, state.workspaceId, state.type)
                is OnInboxTypeSelectEvent -> selectInboxType(state, state.currentUserId, state.workspaceId, state.type, event)
                is PaginationStateChangedEvent -> changePaginationState(event, state.currentUserId, state.workspaceId, state.type, state.paginationState) { pagingState ->
                    Waiting(state.currentUserId, state.workspaceId, state.type, pagingState, state.title)
                }
                is StateLoadedEvent -> applyLoadedState(event, state.type, state.paginationState)
                else -> state to null
            }

            is Error -> state to null

            is Loaded -> when (event) {
                is ConfigurationEvent -> configure(state, event)
                is AfterConfigurationEvent -> state to null
                is StateLoadedEvent -> applyLoadedState(event, state.type, state.paginationState)
                is UnreadLoadedEvent -> {
                    // Captured once; it supplies the context, theme and display flags for
                    // rebuilding the status text of retyped items.
                    val factory = postAdapterItemFactory
                    val items = state.items.map { item ->
                        // Тип 2 — непрочитанный элемент входящих, тип 1 — прочитанный.
                        if (item.type == 1 || item.type == 2) {
                            // Example: a type 1 item whose postId is in unreadSet becomes type 2
                            // and gets new status text with the unread flag true. A type 2 item
                            // still in unreadSet yields null here, so it is kept as it is, status
                            // text included.
                            val newItemType = when (item.postId) {
                                in event.unreadSet -> 2
                                else -> 1
                            }.takeIf { it != item.type }
                            val newItem = newItemType?.let {
                                item.copy(
                                    type = it,
                                    statusText = getAdapterStatusText(
                                        factory.context,
                                        factory.theme,
                                        item.saved,
                                        it == 2,
                                        item.closed,
                                        item.postId in event.mentionSet,
                                        item.pinned,
                                        item.state,
                                        item.date,
                                        factory.isInteractive,
                                        factory.isCompact,
                                        item.muted
                                    )
                                )
                            }
                            newItem ?: item
                        } else item
                    }.toMutableList()
                    // The list is re-sorted after every retyping pass, even when no item changed.
                    items.sortWith(CommentComparator())
                    val newState = state.copy(items = items)
                    newState to null
                }
                is PostLoadedEvent -> {
                    val count = state.items.size
                    var isUpdated = false
                    // An index loop swaps in the loaded item where postIds match; isUpdated
                    // records whether any match was found.
                    val items = (0 until count).map {
                        val curr = state.items[it]
                        if (curr.postId == event.item.postId) {
                            isUpdated = true
                            event.item
                        } else {
                            curr
                        }
                    }.toMutableList().also {
                        // A post not already listed is appended here and placed by the sort that
                        // follows.
                        if (!isUpdated) {
                            it.add(event.item)
                        }
                    }
                    // The channel and post id sets only grow here. userIdSet is replaced by the
                    // keys of event.users, which keeps it in step with the users map stored below.
                    val channelIdSet = state.channelIdSet + event.item.channelId
                    val postIdSet = state.postIdSet + event.item.postId
                    val userIdSet = event.users.keys.toSet()
                    items.sortWith(CommentComparator())
                    val newState = state.copy(channelIdSet = channelIdSet, postIdSet = postIdSet, userIdSet = userIdSet, items = items, users = event.users)
                    // Observers are rebuilt over the updated id sets.
                    val effect = observeEffects(newState.currentUserId, newState.workspaceId, newState.channelIdSet, newState.postIdSet, newState.userIdSet)
                    newState to effect
                }
                is PostRemovedEvent -> {
                    val removedPostId = event.postId
                    // Only postIdSet and items shrink; channelIdSet and userIdSet keep their
                    // entries.
                    val newPostIdSet = state.postIdSet - removedPostId
                    val newItems = state.items.filter { it.postId != removedPostId }
                    val newState = state.copy(postIdSet = newPostIdSet, items = newItems)
                    val effect = observeEffects(newState.currentUserId, newState.workspaceId, newState.channelIdSet, newState.postIdSet, newState.userIdSet)
                    newState to effect
                }
                is InboxCountLoadedEvent -> {
                    // The title follows the count only for InboxType.INBOX; other types keep their
                    // current title. A null count is passed to formatInboxCount as it is.
                    val title = if (state.type == InboxType.INBOX) inboxTitleFactory.formatInboxCount(event.count) else state.title
                    state.copy(inboxCount = event.count, title = title) to null
                }
                is OnInboxTypeSelectEvent -> selectInboxType(state, state.currentUserId, state.workspaceId, state.type, event)
                is PaginationStateChangedEvent -> changePaginationState(event, state.currentUserId, state.workspaceId, state.type, state.paginationState) { pagingState ->
                    state.copy(paginationState = pagingState)
                }
                is NextPageEvent -> {
                    // No page is requested while pagination is Loading or Idle. Any other value,
                    // including null or Error, asks for the next page.
                    val effect = when (state.paginationState) {
                        is PaginationEvent.Loading, PaginationEvent.Idle -> null
                        else -> when (state.type.ordinal) {
                            // The ordinal of the inbox type picks the loader; any ordinal past 1
                            // throws NoWhenBranchMatchedException.
                            0 -> LoadMoreEffect(this, state)
                            1 -> LoadMoreDoneEffect(this, state)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    state to effect
                }
                is MarkAllReadInInboxEvent -> state to InboxMarkAllReadAction(this, state)
                is MarkAllDoneInInboxEvent -> state to ArchiveAllAction(this, state)
                is MarkSavedEvent -> state to MarkPostSavedAction(event, this, state)
                is MarkDoneEvent -> {
                    // For ordinal 0, the done action is combined with haptic feedback and a
                    // snackbar whose action is a MarkActiveDispatcher for the same event. For
                    // ordinal 1, only MarkDoneDispatchAction runs.
                    val effect = when (state.type.ordinal) {
                        0 -> {
                            val doneAction = MarkDoneAction(this, state, event)
                            val feedbackAction = FeedbackEffect(HapticFeedback(1))
                            val postAction = snackbarEffect(inboxSnackbarFeedbackFactory.createPostDoneSnackbar(MarkActiveDispatcher(this, event)))
                            combineEffects(doneAction, feedbackAction, postAction)
                        }
                        1 -> MarkDoneDispatchAction(this, state, event)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    state to effect
                }
                is MarkActiveEvent -> {
                    // This mirrors MarkDoneEvent with the ordinals swapped. Ordinal 1 adds haptic
                    // feedback and a snackbar wrapping MarkActiveAsDoneAction; ordinal 0 runs
                    // InboxMarkActiveAction alone.
                    val effect = when (state.type.ordinal) {
                        0 -> InboxMarkActiveAction(this, state, event)
                        1 -> {
                            val activeAction = InboxMarkActiveSyncAction(this, state, event)
                            val feedbackAction = FeedbackEffect(HapticFeedback(1))
                            val postAction = snackbarEffect(inboxSnackbarFeedbackFactory.createPostNotDoneSnackbar(MarkActiveAsDoneAction(this, event)))
                            combineEffects(activeAction, feedbackAction, postAction)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    state to effect
                }
                is MarkReadEvent -> state to MarkReadHandler(event, this, state)
                is MarkMutedEvent -> state to MuteEventHandler(event, this, state)
                is RemoveEvent -> state to RemovePostsAction(this, state, event)
                is OnRetryItemClickEvent -> state to ResetInboxAction(this)
                is OnItemClickEvent -> state to PostDetailIntent(state.currentUserId, state.workspaceId, event.channelId, event.postId, state.type).wrapFlow()
                is OnPostChangedFromDetail -> {
                    // Only a snackbar is returned, and the state is unchanged. Its action object
                    // is chosen by ordinal, with 0 and 1 handled as in MarkDoneEvent and
                    // MarkActiveEvent.
                    val snackbar = when (state.type.ordinal) {
                        0 -> inboxSnackbarFeedbackFactory.createPostDoneSnackbar(OnPostChangedToActiveAction(this, event))
                        1 -> inboxSnackbarFeedbackFactory.createPostNotDoneSnackbar(MarkDoneFromDetailAction(this, event))
                        else -> throw NoWhenBranchMatchedException()
                    }
                    state to snackbarEffect(snackbar)
                }
                is InboxRepositoryEvent -> {
                    val repositoryEvent = event.repositoryEvent
                    // Empty triggers a full reload, and Updated loads either the count or a single
                    // post. Any other change is ignored.
                    val effect = when (repositoryEvent) {
                        is ChangeEvent.Empty -> loadStateEffect(state.currentUserId, state.workspaceId, state.type)
                        is ChangeEvent.Updated -> {
                            val id = repositoryEvent.id
                            // Идентификатор -2 означает изменение счётчика входящих.
                            if (id == -2L) {
                                // Each call takes a fresh currentTimeMillis version, so every
                                // count change produces a new version under the same key.
                                CountEffect("load_inbox_count_effect", System.currentTimeMillis(), this, state.workspaceId)
                            } else {
                                // Example: an Updated event with id 42 yields a LoadPostEffect
                                // keyed "load_post_effect-42".
                                loadPostEffect(state.currentUserId, state.workspaceId, id, state.type)
                            }
                        }
                        else -> null
                    }
                    state to effect
                }
                is PostRepositoryEvent -> {
                    val repositoryEvent = event.repositoryEvent
                    // Used as the branch's value: ChangeEvent is a Java interface, so the when
                    // needs an else, which leaves the state as it is.
                    when (repositoryEvent) {
                        is ChangeEvent.Empty -> {
                            state to loadStateEffect(state.currentUserId, state.workspaceId, state.type)
                        }
                        is ChangeEvent.Reset -> {
                            // Reset requests the unread data instead of a full reload.
                            state to UnreadEffect("load_unread_effect", System.currentTimeMillis(), this, state.workspaceId)
                        }
                        is ChangeEvent.IdChanged -> {
                            (0 until state.items.size).map {
                                // Items whose postId equals oldId are copied with newId. postIdSet
                                // and the observers are left as they are.
                                val item = state.items[it]
                                val pid = item.postId
                                if (pid == repositoryEvent.oldId) {
                                    item.copy(postId = repositoryEvent.newId)
                                } else {
                                    item
                                }
                            }.let { state.copy(items = it) } to null
                        }
                        is ChangeEvent.Updated -> {
                            val effect = loadPostEffect(state.currentUserId, state.workspaceId, repositoryEvent.id, state.type)
                            state to effect
                        }
                        else -> state to null
                    }
                }
                is DraftRepositoryEvent -> {
                    val repositoryEvent = event.repositoryEvent
                    // Only Updated draft changes matter; their id is passed as the post id to
                    // reload.
                    if (repositoryEvent is ChangeEvent.Updated) {
                        val id = repositoryEvent.id
                        val effect = loadPostEffect(state.currentUserId, state.workspaceId, id, state.type)
                        state to effect
                    } else {
                        state to null
                    }
                }
                is ChannelRepositoryEvent,
                is UserRepositoryEvent -> {
                    // Any channel or user change reloads the whole state, without inspecting the
                    // change.
                    state to loadStateEffect(state.currentUserId, state.workspaceId, state.type)
                }
                is StateErrorEvent -> event.state to null
                else -> error("unexpected state: ${state.javaClass.simpleName} and event: ${event.javaClass.simpleName}")
            }
        }
    }

    // region UI Update Handlers for FSM
    fun configure(state: InboxState, event: ConfigurationEvent): Pair<InboxState, Effect?> {
        // The given state is returned unchanged, and the setup runs inside a SuspendEffect.
        // AfterConfigurationEvent is dispatched last, so a load started from it finds every
        // factory assigned.
        return state to object : SuspendEffect {
            override suspend fun run() {
                referenceProviders = buildDefaultTabs(event.context, event.theme, event.currentUserId)
                systemMessageContentFactory = SystemMessageFactory(event.context, event.workspaceId)
                systemMessageFactory = SnippetFormatter(event.context, event.currentUserId, systemMessageContentFactory, false)
                // MarkupProcessor is fetched through statusLocator, which is the same locator as
                // all the others.
                val markupProcessor = statusLocator.get(MarkupProcessor::class.java)
                // PostItemBuilder takes referenceProviders, so buildDefaultTabs has to run before
                // this line.
                postAdapterItemFactory = PostItemBuilder(
                    event.context,
                    event.theme,
                    markupProcessor,
                    referenceProviders,
                    event.currentUserId,
                    true,
                    false
                )
                inboxSnackbarFeedbackFactory = PostSnackbarFactory(event.context)
                inboxTitleFactory = InboxCounterFormatter(event.context)
                dispatch(AfterConfigurationEvent)
            }
        }
    }

    /**
     * Reselecting the current type is a no-op. A new type moves to Waiting with no pagination
     * state and starts a fresh full load.
     */
    fun selectInboxType(state: InboxState, currentUserId: Long, workspaceId: Long, type: InboxType, event: OnInboxTypeSelectEvent): Pair<InboxState, Effect?> {
        return if (type != event.type) {
            // Ordinal 0 uses the count title with a null count, and ordinal 1 uses the fixed done
            // text; any other ordinal throws.
            val title = when (event.type.ordinal) {
                0 -> inboxTitleFactory.formatInboxCount(null)
                1 -> inboxTitleFactory.doneText
                else -> throw NoWhenBranchMatchedException()
            }
            val waitState = Waiting(currentUserId, workspaceId, event.type, title = title)
            waitState to loadStateEffect(currentUserId, workspaceId, event.type)
        } else {
            state to null
        }
    }

    fun changePaginationState(
        event: PaginationStateChangedEvent,
        currentUserId: Long,
        workspaceId: Long,
        type: InboxType,
        state: PaginationEvent?,
        block: (PaginationEvent?) -> InboxState
    ): Pair<InboxState, Effect?> {
        // Example: if the current pagination state is Loading, or the event names another inbox
        // type, the state is rebuilt through block(null) and no effect starts. Otherwise the
        // event's state is applied, and a new Error or Loading state also starts a full reload.
        return if (state !is PaginationEvent.Loading && type == event.type) {
            val nextState = block(event.paginationState)
            val effect = if (event.paginationState is PaginationEvent.Error || event.paginationState is PaginationEvent.Loading) {
                loadStateEffect(currentUserId, workspaceId, type)
            } else {
                null
            }
            nextState to effect
        } else {
            block(null) to null
        }
    }

    fun applyLoadedState(event: StateLoadedEvent, type: InboxType, paginationState: PaginationEvent?): Pair<InboxState, Effect?> {
        // With a pagination state, the factory folds it into the items. With null, as when coming
        // from Configured, event.items are used unchanged.
        val items = paginationState?.let { postAdapterItemFactory.withPaginationState(event.items, it) } ?: event.items
        val newState = Loaded(
            currentUserId = event.currentUserId,
            workspaceId = event.workspaceId,
            channelIdSet = event.channelIdSet,
            postIdSet = event.postIdSet,
            userIdSet = event.userIdSet,
            type = type,
            inboxCount = event.inboxCount,
            paginationState = paginationState,
            title = event.title,
            hasUnread = event.hasUnread,
            currentUserType = event.currentUserType,
            inboxZeroContent = event.inboxZeroContent,
            channels = event.channels,
            users = event.users,
            items = items
        )
        // While pagination is Loading no PaginationEffect is created, so combineEffects receives
        // null for it. The observers are included every time.
        val effect = combineEffects(
            if (paginationState !is PaginationEvent.Loading) PaginationEffect("pagination_effect", newState.type.channelId, this, newState.workspaceId, newState.type) else null,
            observeEffects(newState.currentUserId, newState.workspaceId, newState.channelIdSet, newState.postIdSet, newState.userIdSet)
        )
        return newState to effect
    }

    fun waitForPagination(state: InboxState, workspaceId: Long, type: InboxType): Pair<InboxState, Effect?> {
        // Uses key "pagination_effect" with type.channelId as the version, the same pair that
        // applyLoadedState builds for that type.
        return state to PaginationEffect("pagination_effect", type.channelId, this, workspaceId, type)
    }

    fun loadStateEffect(currentUserId: Long, workspaceId: Long, type: InboxType): Effect {
        // Every call uses the same key with a currentTimeMillis version, so successive reloads
        // differ only by version.
        return LoadStateEffect("load_state_effect", System.currentTimeMillis(), this, currentUserId, workspaceId, type)
    }

    fun loadPostEffect(currentUserId: Long, workspaceId: Long, postId: Long, type: InboxType): Effect {
        // The key includes the post id, so loads of different posts have distinct keys. Repeated
        // loads of one post share a key and differ only by time.
        return LoadPostEffect("load_post_effect-$postId", System.currentTimeMillis(), this, currentUserId, workspaceId, postId, type)
    }

    fun observeEffects(
        currentUserId: Long,
        workspaceId: Long,
        channelIds: Set<Long>,
        postIds: Set<Long>,
        userIds: Set<Long>
    ): Effect {
        // Versions are the hash codes of the watched sets, so an unchanged set gives the same key
        // and version again. The post ids feed both the inbox and the post observers, and the
        // draft observer always uses version 0.
        return combineEffects(
            ChannelUpdateEffect("observe_channels_effect", channelIds.hashCode().toLong(), this, workspaceId, channelIds),
            InboxUpdateEffect("observe_inbox_effect", postIds.hashCode().toLong(), this, workspaceId, postIds),
            PostUpdateEffect("observe_posts_effect", postIds.hashCode().toLong(), this, workspaceId, postIds),
            DraftUpdateEffect("observe_draft_effect", 0L, this, workspaceId),
            UserUpdateEffect("observe_users_effect", userIds.hashCode().toLong(), this, currentUserId, workspaceId, userIds)
        )
    }
    // endregion
}
