/*
 * Holds the ids and flags the user detail screen sets, and rebuilds its UI state from change
 * triggers. Writing groupsData or channelsData makes the workspace mediator reload the viewed
 * User2 on the IO dispatcher. Each new workspace value, or a write to userData, makes the state
 * mediator build a UiState from that user. Each mediator cancels its previous job before launching
 * a new one, so only the newest load sets a value. Snackbar events travel separately through
 * mutableEvents.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.ChannelIconHolder
import app.database.ChatRepository
import app.livedata.ResultSink
import app.model.Channel
import app.model.SnackbarData
import app.model.UserGroup
import app.model.User2
import app.onboarding.SessionStorage
import app.sort.ChannelComparators
import app.text.list.ItemComparator
import app.ui.adapters.MultiTypeAdapter
import com.zallano.Twist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserDetailViewModel(application: Application) : AndroidViewModel(application) {

    /* BASE */

    @JvmField val session: ChatRepository = Twist.getFileStore()
    @JvmField val userRepository = ChannelIconHolder(application)

    /** The application, as the Java sync callbacks of this screen read it. */
    @JvmField val context: Context = application

    /**
     * Casts the application context to Twist, so construction throws ClassCastException under any
     * other Application class.
     */
    @JvmField val dataStore: SessionStorage =
        application
            .applicationContext
            .let { it as Twist }
            .run { authStore }

    /* CONFIG */

    @JvmField val userComparator = ItemComparator.BY_NAME
    @JvmField val channelComparator = ChannelComparators.DEFAULT

    /* MODEL */

    @JvmField var requestedUserId: Long = -1

    /**
     * Stays -1 until the screen sets it through one of the alias properties below.
     */
    @JvmField var pendingGroupId: Long = -1
    @JvmField var pendingChannelId: Long = -1

    @JvmField var isRefreshing: Boolean = false

    /** The fields above under the names UserDetailActivity sets them by: the current user, the workspace, the viewed user, onboarding. */
    var currentUserId: Long get() = requestedUserId; set(value) { requestedUserId = value }
    /**
     * Each alias reads and writes its backing field directly, so both names always hold the same
     * value.
     */
    var workspaceId: Long get() = pendingGroupId; set(value) { pendingGroupId = value }
    var userId: Long get() = pendingChannelId; set(value) { pendingChannelId = value }
    var isOnboarding: Boolean get() = isRefreshing; set(value) { isRefreshing = value }

    /** The screen's reload trigger (userData, a source of state). */
    val reload: MutableLiveData<Unit> get() = userData

    /** Reloads on every update intent that passes the filter, until cancelled (UserDetailConfigureCoroutine). */
    suspend fun loadUser(workspaceId: Long, userId: Long, filter: (android.content.Intent) -> Boolean) =
        UserDetailConfigureCoroutine(this, filter)()

    /** Loads the viewed user (the workspace source, which state waits for) now, and again on every update intent that passes the filter. */
    suspend fun loadWorkspaceUsers(filter: (android.content.Intent) -> Boolean) {
        // setValue must run on the main thread. Writing the trigger here lets workspace load the
        // user once right away, before update intents arrive.
        groupsData.value = Unit
        UserDetailConfigureCoroutine(this, filter, groupsData)()
    }

    // Pairs the selected ids with all items when showAll is set, otherwise lists only the selected items.
    fun <T> buildDialogData(
        itemsById: Map<Long, T>?,
        selectedIds: List<Long>?,
        showAll: Boolean,
        comparator: Comparator<in T>
    ): Pair<List<Long>?, List<T>>? {
        // A missing map or selection gives no dialog data at all, not an empty list.
        if (itemsById == null || selectedIds == null) {
            return null
        }
        return if (showAll) {
            // For example, with items {1:A, 2:B, 3:C} and selected [3], this gives ([3], [A, B,
            // C]) in comparator order.
            Pair(selectedIds, itemsById.values.toList().sortedWith(comparator))
        } else {
            // getValue throws NoSuchElementException if a selected id is missing from the map.
            // With selected [3, 1], this gives (null, [A, C]).
            Pair(null, selectedIds.map { itemsById.getValue(it) }.sortedWith(comparator))
        }
    }

    /**
     * Ids in both lists trigger no callback. For userIds [1, 2] and groupIds [2, 3],
     * onGroupMatchesUserId gets 1 and onGroupMissesUserId gets 3. Each membership check scans a
     * list, and a duplicated id triggers its callback again.
     */
    fun dispatchIdDiffs(userIds: List<Long>, groupIds: List<Long>, onGroupMatchesUserId: (id: Long) -> Unit, onGroupMissesUserId: (id: Long) -> Unit) {
        for (userId in userIds.asSequence().filter { it !in groupIds }) {
            onGroupMatchesUserId(userId)
        }

        for (groupId in groupIds.asSequence().filter { it !in userIds }) {
            onGroupMissesUserId(groupId)
        }
    }

    /* DATA */

    private val groupsData = MutableLiveData<Unit>()
    private val channelsData = MutableLiveData<Unit>()

    val userData = MutableLiveData<Unit>()

    // Reloads on every source change, cancelling the load still in progress.
    val workspace: MutableLiveData<User2> = MediatorLiveData<User2>().apply {
        // The closure keeps this job, so it belongs to this mediator only.
        var scope: Job? = null

        val onUpdate: Observer<Any?> = Observer<Any?> {
            // Cancelling first stops an older, slower load from overwriting a newer result.
            scope?.cancel()
            scope = viewModelScope.launch {
                // viewModelScope resumes on the main dispatcher after withContext, so this
                // assignment sets value on the main thread.
                value = withContext(Dispatchers.IO, LoadUserSuspend(this@UserDetailViewModel, null) as suspend CoroutineScope.() -> User2)
            }
        }

        // Both triggers share one observer and therefore one in-flight job.
        addSource(groupsData, onUpdate)
        addSource(channelsData, onUpdate)
    }

    val state: LiveData<UiState> = MediatorLiveData<UiState>().apply {
        var scope: Job? = null

        val onUpdate: Observer<Any?> = Observer<Any?> {
            scope?.cancel()
            scope = viewModelScope.launch {
                // Until workspace has a user, the job does nothing; the first user value
                // re-triggers this observer.
                workspace.value?.let { user ->
                    value = withContext(
                        Dispatchers.IO,
                        UserDetailStateLoader(
                            this@UserDetailViewModel,
                            user, null
                        ) as suspend CoroutineScope.() -> UiState
                    )
                }
            }
        }

        addSource(userData, onUpdate)
        // Because workspace is a source, every reloaded user also rebuilds the state.
        addSource(workspace, onUpdate)
    }

    /* DATA-OUT */

    data class UiState(
        val userIsCurrentUser: Boolean,
        val userCanEditProfile: Boolean,
        val userCanEditTimeOff: Boolean,
        val userCanLeaveWorkspace: Boolean,
        val userCanBeDeleted: Boolean,
        val userIsGuest: Boolean,
        val userShortName: String?,
        val workspaceName: String,
        val title: CharSequence?,
        val description: CharSequence?,
        val currentUserType: String?,
        val hideOptionsMenu: Boolean,
        val groupsDialogData: Pair<List<Long>?, List<UserGroup>>?,
        val channelsDialogData: Pair<List<Long>?, List<Channel>>?,
        val items: List<MultiTypeAdapter.AdapterItem>
    )

    /* DATA-EVENT */

    val mutableEvents = ResultSink<SnackbarData>()
    /**
     * Observers get the read-only LiveData type; only code holding mutableEvents can post.
     */
    val events: LiveData<SnackbarData> = mutableEvents
}
