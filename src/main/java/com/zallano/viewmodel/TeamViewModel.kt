/*
 * Exposes a team screen's data as three LiveData streams: workspace state, group list rows and
 * people list rows, each rebuilt from the local database on a background dispatcher. Each stream
 * is a MediatorLiveData over Unit "pulse" sources. Every pulse cancels the stream's running load
 * and starts a fresh one, so only the newest result is posted. `configure` must run first: it sets
 * the ids every query reads, starts broadcast collectors that fire the pulses, and fires the
 * initial reload. User actions such as renaming, leaving, creating a group and dismissing the
 * banner are sent as SyncAction objects to the engine's SyncManager.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.Twist
import com.zallano.common.users.OnUserPreparedListener
import com.zallano.common.users.UserProvider
import com.zallano.db.DbMapper
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.model.AwayMode
import com.zallano.model.Group
import com.zallano.ui.activities.UserManagementActivity
import com.zallano.ui.adapters.GroupsAdapter
import com.zallano.ui.adapters.PeopleAdapter
import com.zallano.ui.util.text.smart.RecipientItemFactory
import com.zallano.util.IdGenerator
import com.zallano.util.TimeOffUtils
import com.zallano.util.Wrapper
import com.zallano.util.isValidAdminChange
import com.zallano.util.receiverFlow
import com.zallano.util.toRecipient
import com.zallano.util.withHeaders
import com.zallano.viewmodel.factory.PeopleAdapterItemFactory
import comparators.AdapterItemComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no loaded data outside the three streams; every rebuild re-queries the database using the
 * current `workspaceId` and `userId`.
 */
class TeamViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val db = Twist.getDbAdapter()

    /**
     * Sorting uses these comparators through `toSortedSet`, so two items the comparator ranks as
     * equal collapse into one row.
     */
    private val groupComparator = AdapterItemComparator.groupComparator
    private val userComparator = AdapterItemComparator.userComparator

    /**
     * Both ids stay -1 until `configure` runs; any load or sync action that runs earlier queries
     * or targets id -1.
     */
    var userId = -1L
    var workspaceId = -1L

    /**
     * Fired once by `configure`; it is a source of `state` and `groupItems`, and reaches
     * `peopleItems` through `state`.
     */
    private val reloadTrigger = MutableLiveData<Unit>()

    /**
     * These four pulses are set only from the broadcast collectors below, on the main thread,
     * because `setValue` requires it.
     */
    private val sessionUpdated = MutableLiveData<Unit>()
    private val workspaceUpdated = MutableLiveData<Unit>()
    private val groupUpdated = MutableLiveData<Unit>()
    private val workspaceUserUpdated = MutableLiveData<Unit>()

    val state: LiveData<State?>
    val groupItems: LiveData<List<GroupsAdapter.AdapterItem>>
    val peopleItems: LiveData<List<PeopleAdapter.AdapterItem>>

    init {
        // Emits null when the workspace row or the user's type for this workspace is missing, so
        // observers must handle a null state.
        state = MediatorLiveData<State?>().apply {
            var job: Job? = null

            // Each source change cancels the running load and starts a new one.
            val observer = Observer<Any?> {
                job?.cancel()

                // `viewModelScope` runs on the main dispatcher, so assigning `value` after
                // `withContext` returns is a main-thread `setValue`.
                job = viewModelScope.launch {
                    value = withContext(Dispatchers.IO) {
                        val workspace = DbMapper.readWorkspace(db.queryWorkspacesByIds(workspaceId))
                        val userType = DbMapper.readFirstString(db.queryUserType(workspaceId, userId))
                        if (workspace != null && userType != null) {
                            State(
                                workspaceName = workspace.name,
                                userType = userType,
                                isAllowLeaveWorkspace = isValidAdminChange(
                                    userType,
                                    db.queryActiveWorkspaceUsers(workspaceId).run {
                                        DbMapper.readUsers(this)
                                    }
                                )
                            )
                        } else {
                            null
                        }
                    }
                }
            }

            // Group changes are not a source here; only session, workspace and membership changes,
            // plus the initial reload, rebuild the state.
            listOf(reloadTrigger, sessionUpdated, workspaceUpdated, workspaceUserUpdated).forEach {
                addSource(it, observer)
            }
        }

        // Rebuilds the alphabetical group list with letter headers; each group row carries a
        // factory that resolves its member ids against the loaded user map.
        groupItems = MediatorLiveData<List<GroupsAdapter.AdapterItem>>().apply {
            var job: Job? = null

            val observer = Observer<Any?> {
                job?.cancel()

                job = viewModelScope.launch {
                    value = withContext(Dispatchers.IO) {
                        // This local adapter shadows the field and is used only for the user map;
                        // the group query below explicitly uses the field through
                        // `this@TeamViewModel`.
                        val db = Twist.getDbAdapter()

                        // Collects ids the provider reports through `onUserLoadFailed`; a set, so
                        // an id shared by several groups is requested only once.
                        val userIds = mutableSetOf<Long>()

                        val userProvider = UserProvider(
                            workspaceId,
                            db.queryWorkspaceUsers(workspaceId).run { DbMapper.readUserMap(this) }
                        ).apply {
                            listener = object : OnUserPreparedListener {
                                override fun onUserLoadFailed(userId: Long) {
                                    userIds += userId
                                }

                                override fun onUserLoaded(userId: Long) {}
                            }
                        }

                        val groups = DbMapper.readGroups(this@TeamViewModel.db.queryGroupsByWorkspace(workspaceId))
                            .toSortedSet(groupComparator)

                        // Preparing every group's member ids before reading `allUsers` lets the
                        // listener record each failed id before the sync requests below are built.
                        groups.forEach {
                            userProvider.prepareUserIds(it.userIds)
                        }

                        val users = userProvider.allUsers

                        // Headers are the uppercased first character of the name: groups "alpha",
                        // "Beta" and "bravo" yield headers "A", "B" and rows alpha, Beta, bravo,
                        // assuming the comparator orders by name.
                        groups
                            .withHeaders { it.name.take(1).uppercase() }.map {
                                when (it) {
                                    is Wrapper.Header -> GroupsAdapter.AdapterItem(it.header)
                                    is Wrapper.Item -> {
                                        val itemFactory = RecipientItemFactory().apply {
                                            this.userIds = it.item.userIds
                                            this.userMap = users
                                        }
                                        GroupsAdapter.AdapterItem(it.item.toRecipient(), itemFactory)
                                    }
                                }
                            }.apply {
                                // Request the users the provider could not find locally.
                                userIds.forEach {
                                    object : SyncAction {
                                        override fun applySync(manager: SyncManager) {
                                            manager.loadUser(workspaceId, it)
                                        }
                                    }.applySync(Twist.getEngine(getApplication<Application>()).syncManager)
                                }
                            }
                    }
                }
            }

            // Workspace-user pulses are not sources here, so member changes alone do not rebuild
            // the group rows.
            listOf(reloadTrigger, sessionUpdated, groupUpdated).forEach {
                addSource(it, observer)
            }
        }

        // Depends only on `state`, so every state rebuild, including the first one after
        // `configure`, triggers a people rebuild that reads the new user type.
        peopleItems = MediatorLiveData<List<PeopleAdapter.AdapterItem>>().apply {
            var job: Job? = null

            val observer = Observer<Any?> {
                job?.cancel()

                job = viewModelScope.launch {
                    // When the state is null or has no user type, nothing is posted and the
                    // previous list stays visible.
                    val userType = state.value?.userType
                    if (userType != null) {
                        value = withContext(Dispatchers.IO) {
                            val factory = PeopleAdapterItemFactory(getApplication<Application>())

                            // Guests get a list without restricted users; other user types see
                            // every active user.
                            val isGuest = userType == "GUEST"
                            val isTeamBannerSeen = Twist.getAuthStore(getApplication<Application>()).hasFeatureFlag("team_1")

                            val users = db.queryActiveWorkspaceUsers(workspaceId).run {
                                DbMapper.readUsers(this)
                            }
                                .filterNot { isGuest && it.restricted }
                                .toSortedSet(userComparator)

                            // The first constructor argument marks the row kind as used here: 2
                            // for the banner, 1 for a letter header, 0 for a user row.
                            buildList<PeopleAdapter.AdapterItem> {
                                // Info banner at the top of the list.
                                if (!isGuest && isTeamBannerSeen) {
                                    add(PeopleAdapter.AdapterItem(2, null, null, null))
                                }

                                users.withHeaders { it.name.take(1).uppercase() }.forEach {
                                    add(
                                        when (it) {
                                            is Wrapper.Header -> PeopleAdapter.AdapterItem(1, it.header, null, null)

                                            is Wrapper.Item -> PeopleAdapter.AdapterItem(
                                                0,
                                                null,
                                                it.item,
                                                TimeOffUtils.buildTimeOffChipTitle(
                                                    factory.context,
                                                    it.item.awayMode as AwayMode?,
                                                    it.item.timeZone
                                                )
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            addSource(state, observer)
        }
    }

    /**
     * Fields are assigned before the collectors start and before the reload pulse, because every
     * loader reads them at the moment it runs.
     */
    fun configure(workspaceId: Long, userId: Long) {
        this.workspaceId = workspaceId
        this.userId = userId

        // Captures the parameter, so broadcasts are matched against the workspace given here;
        // intents without the extra read as -1 and are dropped.
        val intentPredicate: (Intent) -> Boolean = {
            it.getLongExtra("extras.workspace_id", -1L) == workspaceId
        }

        with(viewModelScope) {
            launch { collectSessionUpdates() }
            launch { collectWorkspaceUpdates(intentPredicate) }
            launch { collectGroupUpdates(intentPredicate) }
            launch { collectWorkspaceUserUpdates(intentPredicate) }
        }

        // Setting the pulse on the calling thread starts the `state` and `groupItems` loads right
        // away, and `peopleItems` follows once `state` posts.
        reloadTrigger.value = Unit
    }

    fun updateWorkspace(name: String) {
        UpdateWorkspaceSyncAction(this, name)
            .applySync(Twist.getEngine(getApplication<Application>()).syncManager)
    }

    fun leaveWorkspace() {
        LeaveWorkspaceSyncAction(this)
            .applySync(Twist.getEngine(getApplication<Application>()).syncManager)
    }

    fun markTeamBannerAsSeen() {
        MarkTeamBannerAsSeenSyncAction()
            .applySync(Twist.getEngine(getApplication<Application>()).syncManager)
    }

    fun createGroup(name: String): Intent {
        // Negating the elapsed-nanos value gives a negative id, for example 123456789 becomes
        // -123456789. The same id is passed to the management screen so it can open the group just
        // queued.
        val groupId = -IdGenerator.elapsedNanos()
        // The new group starts with an empty member array; members are meant to be added on the
        // screen whose intent is returned.
        val group = Group(groupId, name, workspaceId, longArrayOf())

        object : SyncAction {
            override fun applySync(manager: SyncManager) {
                manager.addGroup(group)
            }
        }.applySync(Twist.getEngine(getApplication<Application>()).syncManager)

        return buildUserManagementIntent(groupId)
    }

    fun buildUserManagementIntent(groupId: Long): Intent = UserManagementActivity.createIntent(
        getApplication<Application>(),
        userId,
        workspaceId,
        groupId
    )

    /**
     * Session broadcasts are not filtered by workspace, so any session update reloads both `state`
     * and `groupItems`.
     */
    private suspend fun collectSessionUpdates() {
        getApplication<Application>().receiverFlow(
            "session_updated",
            "/v3.9/users/get_session_user"
        ).map { }.debounce(50L).collect(sessionUpdated::setValue)
    }

    /**
     * Each collector runs until `viewModelScope` is cancelled, so it stops when the ViewModel is
     * cleared.
     */
    private suspend fun collectWorkspaceUpdates(predicate: (Intent) -> Boolean) {
        getApplication<Application>().receiverFlow(
            "workspace_updated",
            "/v3.9/workspaces/update"
        ).filter { predicate(it) }.map { }.debounce(50L).collect(workspaceUpdated::setValue)
    }

    /**
     * Lists every group endpoint, so any group fetch or membership edit for this workspace
     * rebuilds the group rows.
     */
    private suspend fun collectGroupUpdates(predicate: (Intent) -> Boolean) {
        getApplication<Application>().receiverFlow(
            "group_updated",
            "/v3.9/groups/get",
            "/v3.9/groups/getone",
            "/v3.9/groups/add",
            "/v3.9/groups/update",
            "/v3.9/groups/remove",
            "/v3.9/groups/add_user",
            "/v3.9/groups/remove_user",
            "/v3.9/groups/add_users",
            "/v3.9/groups/remove_users"
        ).filter { predicate(it) }.map { }.debounce(50L).collect(groupUpdated::setValue)
    }

    /**
     * Member broadcasts feed `state`, and `peopleItems` follows through it, so the people list is
     * refreshed as well.
     */
    private suspend fun collectWorkspaceUserUpdates(predicate: (Intent) -> Boolean) {
        getApplication<Application>().receiverFlow(
            "/v3.9/workspace_users/get",
            "/v3.9/workspace_users/getone",
            "/v3.9/workspace_users/add",
            "/v3.9/workspace_users/update",
            "/v3.9/workspace_users/remove"
        ).filter { predicate(it) }.map { }.debounce(50L).collect(workspaceUserUpdated::setValue)
    }

    /**
     * `workspaceName` and `userType` are nullable in the type, but the loader only builds a State
     * when both the workspace and the user type were found.
     */
    data class State(
        val workspaceName: String?,
        val userType: String?,
        val isAllowLeaveWorkspace: Boolean
    )

    /**
     * Reads `workspaceId` when the action is applied, not when it is created, so it targets
     * whatever id `configure` last set.
     */
    private class UpdateWorkspaceSyncAction(
        private val viewModel: TeamViewModel,
        private val name: String
    ) : SyncAction {
        override fun applySync(manager: SyncManager) {
            manager.updateWorkspace(viewModel.workspaceId, name)
        }
    }

    /**
     * Sends both the workspace id and the current user id, so it needs `configure` to have run
     * first.
     */
    private class LeaveWorkspaceSyncAction(
        private val viewModel: TeamViewModel
    ) : SyncAction {
        override fun applySync(manager: SyncManager) {
            manager.leaveWorkspace(viewModel.workspaceId, viewModel.userId)
        }
    }

    /**
     * Has no reference to the ViewModel; it sends the same "team_1" key that gates the banner row
     * in `peopleItems`.
     */
    private class MarkTeamBannerAsSeenSyncAction : SyncAction {
        override fun applySync(manager: SyncManager) {
            manager.markBannerAsSeen("team_1", 2)
        }
    }
}
