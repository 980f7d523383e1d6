/*
 * Backs a team screen: five data-free triggers feed three MediatorLiveData chains that load, on
 * Dispatchers.IO, a workspace State, a list of group items and a list of people items. Each chain
 * keeps its latest Job in its own Ref.ObjectRef and cancels it before launching another, so only
 * the newest load writes a result. guestList depends only on workspaceState, so people reload
 * after each State, and only once that State names a user type. The class also builds
 * user-management intents and queues creation of a new local group.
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
import app.sync.SyncService
import app.sync.GroupsAddTask
import app.loaders.OrderedComparator
import com.zallano.engine.analytics.AnalyticsManager
import app.model.User2
import app.model.UserGroup
import app.processor.SortComparator
import app.notification.NativeNotificationManager
import app.ui.adapters.GroupListAdapter
import app.ui.adapters.PeopleAdapter
import app.util2.ClockUtils
import com.zallano.Twist
import com.zallano.ui.activities.UserManagementActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamViewModel(application: Application) : AndroidViewModel(application) {

    data class State(
        val workspaceName: String?,
        val userType: String?,
        val isAllowLeaveWorkspace: Boolean
    )

    @JvmField
    val twist = Twist.getFileStore()

    /**
     * The cast is unchecked, so nothing verifies at runtime what BY_NAME actually compares.
     */
    @JvmField
    val userComparator: Comparator<UserGroup> = SortComparator.BY_NAME as Comparator<UserGroup>
    @JvmField
    val groupComparator: Comparator<User2> = OrderedComparator.BY_NAME as Comparator<User2>

    /**
     * Both ids start at -1 and are read when each load or intent is made, so they must be set
     * before any trigger fires.
     */
    var workspaceId: Long = -1L
    var currentUserId: Long = -1L

    /**
     * Setting any value, null included, restarts every chain that watches the source. usersSource
     * and invitesSource each feed two chains.
     */
    val usersSource = MutableLiveData<Unit?>()
    val invitesSource = MutableLiveData<Unit?>()
    val groupsSource = MutableLiveData<Unit?>()
    val guestsSource = MutableLiveData<Unit?>()
    val archivedSource = MutableLiveData<Unit?>()

    /**
     * Reloads on a change of users, invites, groups or archived. guestsSource is not among these
     * sources.
     */
    val workspaceState: LiveData<State> = MediatorLiveData<State>().apply {
        val holder = Ref.ObjectRef<Job?>()
        val observer = TeamCombineObserver(holder, this@TeamViewModel, this)
        for (source in arrayOf(usersSource, invitesSource, groupsSource, archivedSource)) {
            this.addSource(source, observer)
        }
    }

    val usersList: LiveData<List<GroupListAdapter.GroupItem>> = MediatorLiveData<List<GroupListAdapter.GroupItem>>().apply {
        val holder = Ref.ObjectRef<Job?>()
        val observer = TeamCombineObserverSecond(holder, this@TeamViewModel, this)
        for (source in arrayOf(usersSource, invitesSource, guestsSource)) {
            this.addSource(source, observer)
        }
    }

    /**
     * With workspaceState as the only source, guestsSource changes reach the people list only
     * through a new State.
     */
    val guestList: LiveData<List<PeopleAdapter.PeopleItem>> = MediatorLiveData<List<PeopleAdapter.PeopleItem>>().apply {
        val holder = Ref.ObjectRef<Job?>()
        val observer = TeamCombineObserverThird(holder, this@TeamViewModel, this)
        for (source in arrayOf(workspaceState)) {
            this.addSource(source, observer)
        }
    }

    // Creates a local group, queues its creation and returns the Intent for managing it
    fun createGroupIntent(groupName: String?): Intent {
        // A negated nanosecond reading, for example 5000 becoming -5000, gives the group a
        // negative id before it is queued.
        val localId = -ClockUtils.monotonicNanos()
        // The group is the workspace's, and starts with an empty member array.
        val local = UserGroup(localId, groupName, workspaceId, LongArray(0))
        val appComponent = Twist.getAppComponent(getApplication<Application>())
        // Calls addGroup directly rather than handle, so only the task is queued here. The
        // returned intent opens on the local id right away.
        AddGroupCallback(local).addGroup(appComponent.apiClient)
        return userManagementIntent(localId)
    }

    // return Intent for managing the user group
    fun userManagementIntent(groupId: Long): Intent {
        // Carries currentUserId and workspaceId as they are at call time. createGroupIntent passes
        // its negative local id as groupId.
        return UserManagementActivity.UserManagementIntentBuilder.createIntent(
            getApplication<Application>(),
            currentUserId,
            workspaceId,
            groupId
        )
    }

    /**
     * Turns one UserGroup into a queued GroupsAddTask. handle adapts it to the ResponseHandler
     * shape by forwarding only its first argument, which must be non-null.
     */
    class AddGroupCallback(private val group: UserGroup) : ResponseHandler {

        override fun handle(
            fileStore: SyncService?,
            pushService: NativeNotificationManager?,
            badgeManager: ActionArgs?,
            messageHandler: AnalyticsManager?
        ) {
            addGroup(fileStore!!)
        }

        fun addGroup(fileStore: SyncService) {
            val debugMessage = "addGroup: " + this.group
            val task =
                GroupsAddTask(debugMessage, fileStore, this.group, 1)
            // Queues the task on the store's executor. addGroup returns without waiting for it.
            fileStore.executor.execute(task)
        }
    }

    // Cancels the running load and starts a new one whenever a source changes
    private inner class TeamCombineObserver(
        private val holder: Ref.ObjectRef<Job?>,
        private val source: AndroidViewModel,
        private val target: MediatorLiveData<State>
    ) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            val job = holder.element
            job?.cancel()
            // LoadStateTask's result is nullable. A null State reaches workspaceState and then
            // leaves the people chain with no userType, so nothing loads.
            holder.element = source.viewModelScope.launch {
                val viewModel = this@TeamViewModel
                // Ids are read as the coroutine starts and handed to the loader, so a later change
                // affects only the next load.
                val workspaceId = viewModel.workspaceId
                val userId = viewModel.currentUserId

                // set the value for the target livedata with the loaded value
                target.value = withContext(
                    Dispatchers.IO,
                    LoadStateTask(viewModel, workspaceId, userId, null) as suspend CoroutineScope.() -> State?
                )
            }
        }
    }

    private inner class TeamCombineObserverSecond(
        private val holder: Ref.ObjectRef<Job?>,
        private val source: AndroidViewModel,
        private val target: MediatorLiveData<List<GroupListAdapter.GroupItem>>
    ) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            val job = holder.element
            job?.cancel()
            holder.element = source.viewModelScope.launch {
                val viewModel = this@TeamViewModel
                // Only currentUserId goes through a local. workspaceId is read inline at the same
                // moment, as the loader is built.
                val userId = viewModel.currentUserId

                target.value = withContext(
                    Dispatchers.IO,
                    LoadGroupItems(viewModel.workspaceId, viewModel, null, viewModel, userId) as suspend CoroutineScope.() -> List<GroupListAdapter.GroupItem>?
                )
            }
        }
    }

    private inner class TeamCombineObserverThird(
        private val holder: Ref.ObjectRef<Job?>,
        private val source: AndroidViewModel,
        private val target: MediatorLiveData<List<PeopleAdapter.PeopleItem>>
    ) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            val job = holder.element
            // The previous job is cancelled even when the new State has no userType. A pending
            // people load is then dropped, and guestList keeps its last value.
            job?.cancel()
            holder.element = source.viewModelScope.launch {
                val viewModel = this@TeamViewModel
                // Reads workspaceState's current value instead of the argument passed to
                // onChanged.
                val state = viewModel.workspaceState.value
                val userType = state?.userType
                // nothing is loaded until the user type is known
                if (userType != null) {
                    val userId = viewModel.currentUserId

                    // set the value for the target livedata with the loaded value
                    target.value = withContext(
                        Dispatchers.IO,
                        LoadPeopleItems(viewModel, userType, viewModel.workspaceId, null) as suspend CoroutineScope.() -> List<PeopleAdapter.PeopleItem>?
                    )
                }
            }
        }
    }
}
