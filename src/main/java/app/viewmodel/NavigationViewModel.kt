/*
 * Builds the navigation drawer's state for the selected user and recomputes it whenever
 * refreshTrigger or selectedUserId changes. Each recomputation cancels the previous one, then
 * gathers other workspaces' unread status, the navigation items, the signed-in profile and the
 * unsynced message count on the IO dispatcher into one State. configure listens for named
 * broadcasts and debounces them into refreshTrigger, so changes elsewhere in the app refresh the
 * state. repository and itemFactory are lateinit and must be assigned before any code that reads
 * them runs.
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
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.receiverFlow as observeStrings
import app.data.NavigationRepository
import app.ui.adapters.NavigationAdapter.NavigationItem
import com.zallano.Twist
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.viewmodel.factory.NavigationItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavigationViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var repository: NavigationRepository

    /** Set by NavigationFragment before configure(). */
    lateinit var itemFactory: NavigationItemFactory

    val sessionStore = Twist.getFileStore()
    val accountManager = Twist.getStorage()
    val workspaceProvider = (application.applicationContext as Twist).authStore
    /**
     * Starts from the account's default workspace; the state computation copies it into a local,
     * so a later reassignment only affects the next recomputation.
     */
    var workspaceId: Long = accountManager.defaultWorkspaceId

    val refreshTrigger = MutableLiveData<Unit>()
    /**
     * -1 marks "no user selected"; the state computation and buildProfileIntent both treat it as
     * nothing to do.
     */
    val selectedUserId = MutableLiveData(-1L)

    /** The current user, under the name the More tab uses (setting it starts the load). */
    val userId: MutableLiveData<Long> get() = selectedUserId

    val state: LiveData<State>

    init {
        val mediator = MediatorLiveData<State>()
        var job: Job? = null
        // Restarts the state computation whenever one of the sources changes
        val sink = Observer<Any?> {
            // Cancelling the running job means only the computation for the latest source change
            // can set mediator.value.
            job?.cancel()

            job = viewModelScope.launch {
                // Will do nothing if user id is not selected
                val userId = requireNotNull(selectedUserId.value)
                if (userId == -1L) {
                    return@launch
                }

                val workspaceId = workspaceId
                mediator.value = withContext(Dispatchers.IO) {

                    // In support access the workspace list is treated as empty, so
                    // hasUnreadInOtherWorkspaces is always false there.
                    val workspaces = if (sessionStore.isSupportAccess) {
                        emptyList()
                    } else {
                        accountManager.workspaces.toList()
                    }

                    // Because && binds tighter than ||, a workspace counts when its inbox is
                    // unread, or when it is active and holds a conversation unread by userId. The
                    // current workspace is excluded.
                    val hasUnreadWorkspaces = workspaces
                            .filterNot { it.id == workspaceId }
                            .orEmpty()
                            .any { workspace ->
                                workspace.hasUnreadInbox ||
                                        workspace.active && workspace.getConversations(true).any { it.isUnread(userId) }
                            }

                    val items = createNavigationList(userId, workspaceId)

                    // Yields null when there is no profile or the session store has no workspace
                    // user for its id.
                    val userProfile = workspaceProvider.profile
                            ?.let { profile ->
                                val userProfile = sessionStore.getWorkspaceUser(profile.id) ?: return@let null
                                UserProfile(userProfile.avatar, userProfile.name, userProfile.email)
                            }

                    // True when at least one message in this workspace is still unsynced, e.g. a
                    // count of 1.
                    val hasUnsyncedContent = sessionStore.getCountOfUnsyncedMessages(workspaceId) > 0

                    State(hasUnreadWorkspaces, hasUnsyncedContent, userProfile,
                            items)
                }
            }
        }

        // Either source changing, including a plain Unit posted to refreshTrigger, re-runs sink.
        for (source in mutableListOf<LiveData<*>>(refreshTrigger, selectedUserId)) {
            mediator.addSource(source, sink)
        }
        state = mediator
    }

    /**
     * Returns null when no user is selected (null or -1).
     */
    fun buildProfileIntent(): Intent? {
        return selectedUserId.value
                ?.takeIf { it != -1L }
                ?.let { SettingsActivity.createIntent(getApplication<Application>(), "profile", it, workspaceId) }
    }

    data class UserProfile(@JvmField val avatar: Avatar, @JvmField val name: String, @JvmField val email: String?)

    data class State(
            @JvmField val hasUnreadInOtherWorkspaces: Boolean,
            @JvmField val hasUnsyncedContent: Boolean,
            @JvmField val userProfile: UserProfile?,
            @JvmField val items: List<NavigationItem>
    )

    // Triggers a refresh whenever related content changes
    fun configure() {
        /**
         * Every call launches another collector in viewModelScope, so calling this twice doubles
         * the listeners until the ViewModel is cleared.
         */
        viewModelScope.launch {
            val context = getApplication<Application>()
            val intents = context.observeStrings(
                    "session_updated",
                    "workspace_updated",
                    "channel_updated",
                    "conversation_updated",
                    "model_state_changed",

                    "/v3.9/users/get_session_user",
                    "/v3.9/users/update_avatar",

                    "/v3.9/workspaces/get",
                    "/v3.9/workspaces/getone",

                    "/v3.9/workspace_users/getone",

                    "/v3.9/threads/get_unread",

                    "/v3.9/conversations/get_unread")

            // Each qualifying broadcast emits Unit, and debounce(50L) below collapses bursts:
            // three broadcasts 10 ms apart produce one refresh 50 ms after the last.
            flow {
                intents.collect {

                    var instructToRefresh = true

                    when (it.action) {
                        "/v3.9/workspace_users/getone" -> {
                            // A user broadcast without extras or without a valid extras.user_id
                            // throws, which ends the collection launched by configure.
                            val extras = it.extras
                            val workspaceUserId = extras?.getLong("extras.user_id", -1L)
                            if (extras == null) {
                                val message = "bundle is null for extras.user_id"
                                throw IllegalArgumentException(it.action?.let { action -> "$action - $message" } ?: message)
                            }
                            if (workspaceUserId == null) {
                                val message = "argument for extras.user_id is null"
                                throw IllegalArgumentException(it.action?.let { action -> "$action - $message" } ?: message)
                            }
                            if (workspaceUserId == -1L) {
                                val key = "argument for key extras.user_id"
                                throw IllegalArgumentException("${it.action?.let { action -> "$action - $key" } ?: key} - is invalid (-1)")
                            }
                            // Updates for other workspace users are dropped; only a match with
                            // the selected user refreshes.
                            if (workspaceUserId != selectedUserId.value) {
                                instructToRefresh = false
                            }
                        }
                    }

                    // Every action other than the workspace user one always refreshes.
                    if (instructToRefresh) {
                        emit(Unit)
                    }
                }
            }
                    .debounce(50L)
                    .collect { refreshTrigger.value = Unit }
        }
    }
}
