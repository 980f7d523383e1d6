/*
 * Backs a conversation list screen by turning pokes on unreadSource, archivedSource and
 * refreshSource into a State and a member list loaded on Dispatchers.IO through two
 * MediatorLiveData chains. Each chain keeps its last load Job in a Ref.ObjectRef, so a new trigger
 * cancels the load still running and only the newest result is written. The list chain also
 * watches state, so one unreadSource poke starts a list load, then the State it produces starts
 * another. workspaceId and currentUserId start at -1 and must be set before any trigger fires.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.api.callbacks.ResponseHandler
import app.action.ActionArgs
import app.chat.messages.MentionTextProvider
import app.sync.ConversationsClearUnreadTask
import app.sync.SyncService
import com.zallano.engine.analytics.AnalyticsManager
import app.model.LinkType
import app.notification.NativeNotificationManager
import app.ui.adapters.MemberListAdapter
import com.zallano.util.ArgumentUtils
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import com.zallano.Twist
import com.zallano.ui.activities.ArchivedConversationListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.reference.ReferenceProviders

class ConversationListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Emitted by the state chain. The mediator sets every result it gets, so even a State equal to
     * the last one reloads the conversations chain.
     */
    data class State(val hasUnread: Boolean, val hasArchived: Boolean)

    @JvmField val twist = Twist.getFileStore()
    val pushService = Twist.getRealtimeClient()

    var currentUserId: Long = -1L
    /**
     * Read when each list load starts and when markAllAsRead builds its task. The default -1 is
     * passed on unchanged if the screen never sets it.
     */
    @JvmField var workspaceId: Long = -1L

    var initialized: Boolean = false
    /**
     * Backing value for referenceProviders. It is null until assigned, and reading
     * referenceProviders before then throws from requireNotNull.
     */
    var conversationsByUser: Map<LinkType, ReferenceProviders>? = null
    var unreadFilter: SystemMessageFactory? = null
    var archivedFilter: SnippetFormatter? = null

    /** Whether the screen lists the archived conversations. */
    @JvmField var showArchived: Boolean = false

    /** workspaceId and showArchived as the Java menu binder reads them. */
    fun getWorkspaceId(): Long = workspaceId
    fun getShowArchived(): Boolean = showArchived

    /** The reference providers of the list's snippets, under the name the screen uses. */
    var referenceProviders: Map<LinkType, ReferenceProviders>
        get() = requireNotNull(conversationsByUser)
        set(value) {
            conversationsByUser = value
        }

    /** The markup processor the snippets are rendered with. */
    val markupProcessor get() = pushService

    var conversationsSource = null as MentionTextProvider?
        set(value) {
            field = value
        }

    /**
     * These triggers carry no data. Setting any value, null included, makes each mediator watching
     * the source start a new load, and unreadSource feeds both chains.
     */
    val unreadSource = MutableLiveData<Unit?>()
    val archivedSource = MutableLiveData<Unit?>()
    val refreshSource = MutableLiveData<Unit?>()

    val state: LiveData<State> = MediatorLiveData<State>().apply {
        // Holds the Job of this chain's load in flight. The observer replaces it on each change.
        val holder = Ref.ObjectRef<Job?>()
        val observer = ConversationCombineObserver(holder, this@ConversationListViewModel, this)
        for (source in arrayOf(unreadSource, archivedSource)) {
            this.addSource(source, observer)
        }
    }

    val conversations: LiveData<List<MemberListAdapter.MemberItem>> = MediatorLiveData<List<MemberListAdapter.MemberItem>>().apply {
        val holder = Ref.ObjectRef<Job?>()
        val observer = ConversationCombineObserverSecond(holder, this@ConversationListViewModel, this)
        // With state as a source, one unreadSource change launches a list load, then the resulting
        // State cancels that load and starts a fresh one.
        for (source in arrayOf(unreadSource, refreshSource, state)) {
            this.addSource(source, observer)
        }
    }

    // return Intent for navigating to archived conversation list activity
    fun createArchivedIntent(): Intent {
        // The extras carry the ids as they stand at call time, so an id the screen never set
        // reaches the archived screen as -1.
        val intent = Intent(getApplication<Application>(), ArchivedConversationListActivity::class.java)
        ArgumentUtils.putExtras(
            intent,
            Pair("extras.current_user_id", this.currentUserId),
            Pair("extras.workspace_id", this.workspaceId)
        )
        return intent
    }

    fun markAllAsRead() {
        // The anonymous handler is built and invoked at once, with the app component's clients in
        // handle's parameter order. Only the first, apiClient, is used, and it must be non-null
        // because handle applies !! to it.
        val appComponent = Twist.getAppComponent(getApplication<Application>())
                object : ResponseHandler {
                    override fun handle(
                        fileStore: SyncService?,
                        pushService: NativeNotificationManager?,
                        badgeManager: ActionArgs?,
                        messageHandler: AnalyticsManager?
                    ) {
                        addAll(fileStore!!)
                    }

                    fun addAll(fileStore: SyncService) {
                        // Read when the task is built, so changing workspaceId afterwards does not
                        // affect a task already queued.
                        val nWorkspaceId = this@ConversationListViewModel.workspaceId
                        val debugMessage =
                            "markAllConversationsAsRead: $nWorkspaceId"
                        val task = ConversationsClearUnreadTask(
                            debugMessage,
                            fileStore,
                            nWorkspaceId,
                            1
                        )
                        // Only queues the task. markAllAsRead returns before it runs, and nothing
                        // here pokes unreadSource afterwards.
                        fileStore.executor.execute(task)
                    }

                }.handle(
                    appComponent.apiClient,
                    appComponent.messageHandler,
                    appComponent.badgeManager,
                    appComponent.syncCoordinator
                )

    }

    // Cancels the running load and starts a new one whenever a source changes
    private inner class ConversationCombineObserver(
        private val holder: Ref.ObjectRef<Job?>,
        private val source: AndroidViewModel,
        private val target: MediatorLiveData<State>
    ) : Observer<Any?> {
        /**
         * LiveData dispatches on the main thread, so reading and replacing holder.element needs no
         * locking.
         */
        override fun onChanged(t: Any?) {
            val job = holder.element
            // A cancelled load's withContext throws instead of returning, so an older State never
            // overwrites a newer one.
            job?.cancel()
            holder.element = source.viewModelScope.launch {
                // set the value for the target livedata with the loaded value
                target.value = withContext(
                    Dispatchers.IO,
                    SessionStateLoader(this@ConversationListViewModel, null) as suspend CoroutineScope.() -> State
                )
            }
        }
    }

    private inner class ConversationCombineObserverSecond(
        private val holder: Ref.ObjectRef<Job?>,
        private val source: AndroidViewModel,
        private val target: MediatorLiveData<List<MemberListAdapter.MemberItem>>
    ) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            val job = holder.element
            job?.cancel()
            // The loader's result type is nullable, so a null list can be written to
            // conversations.
            holder.element = source.viewModelScope.launch {
                val viewModel = this@ConversationListViewModel
                // Copied when the coroutine starts, so the loader uses the id of this trigger even
                // if workspaceId changes while it runs on IO.
                val workspaceId = viewModel.workspaceId

                // set the value for the target livedata with the loaded value
                target.value = withContext(
                    Dispatchers.IO,
                    ConversationListLoader(workspaceId, viewModel, null, viewModel) as suspend CoroutineScope.() -> List<MemberListAdapter.MemberItem>?
                )
            }
        }
    }
}
