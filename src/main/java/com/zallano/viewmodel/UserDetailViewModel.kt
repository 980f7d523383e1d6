/*
 * Keeps the state for a screen that shows one user of one workspace. configure stores the ids and
 * sets dataLoaded, then listens for app broadcasts and, after filtering and debouncing them, sets
 * refreshTrigger. user is built from dataTrigger and refreshTrigger by reading the user from the
 * database. state is built from user and selectionTrigger into permission flags, dialog data and
 * adapter items. Until configure has run, user yields null, and so does state.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.model.Channel
import com.zallano.model.Group
import com.zallano.model.SnackbarData
import com.zallano.ui.adapters.UserDetailAdapter
import com.zallano.util.receiverFlow
import com.zallano.viewmodel.factory.UserDetailAdapterItemFactory
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import com.zallano.util.combineOnViewModelScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import sorting.Comparators

class UserDetailViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Stays false until configure runs. While it is false the user block returns null without
     * touching the database.
     */
    var dataLoaded = false
    val dbAdapter: DbAdapter = Twist.getDbAdapter()
    val itemFactory = UserDetailAdapterItemFactory(context)
    val sessionStorage: SessionStorage = (context.applicationContext as Twist).sessionStorage
    val groupComparator: Comparator<Group> = Comparators.GROUP_COMPARATOR
    val channelComparator: Comparator<Channel> = Comparators.CHANNEL_COMPARATOR

    /**
     * These are -1 until configure assigns workspaceId and userId.
     */
    var workspaceId: Long = -1L
    var userId: Long = -1L
    var groupId: Long = -1L

    private val dataTrigger = MutableLiveData<Unit>()
    /**
     * Set only by the broadcast collector started in configure, so matching broadcasts reload the
     * user.
     */
    private val refreshTrigger = MutableLiveData<Unit>()
    /**
     * Public, so callers can set it. It is one of the two sources that state is built from.
     */
    val selectionTrigger = MutableLiveData<Unit>()

    val user = combineOnViewModelScope(dataTrigger, refreshTrigger) {
        if (!dataLoaded) {
            return@combineOnViewModelScope null
        }

        dbAdapter.getUserByIdAsync(userId)
    }
    val state = combineOnViewModelScope(selectionTrigger, user) {
        // No state is built while the user is missing, so state stays null until a user has been
        // loaded.
        val user = user.value ?: return@combineOnViewModelScope null

        val userGroupIds = getUserGroupIds(user, dbAdapter)
        val userChannelIds = getUserChannelIds(user, dbAdapter)

        val workspace = dbAdapter.getWorkspaceById(workspaceId)
        val fullWorkspace = dbAdapter.getFullWorkspaceById(workspaceId)

        // Role of the signed-in user in this workspace. The item factory and State both use it.
        val currentUserType =
            fullWorkspace.getWorkspaceUserTypeByUserId(getApplication<Twist>().getSessionInternal().userId, dbAdapter)

        // With sortById = true, each dialog gets every group or channel in sorted order, paired
        // with the user's ids as the selection.
        val groupsDialogData = buildDialogData(
            groupsMap = fullWorkspace.groups,
            selectedGroupIds = userGroupIds,
            sortById = true,
            groupComparator = groupComparator
        )

        val channelsDialogData = buildDialogData(
            groupsMap = fullWorkspace.channels,
            selectedGroupIds = userChannelIds,
            sortById = true,
            groupComparator = channelComparator
        )

        val items = itemFactory.userToItems(
            user = user,
            groupsAndChannelsIds = (userGroupIds + userChannelIds).sorted(),
            currentUserType = currentUserType,
            progressVisible = user.loadingResource.loading
        )

        State(
            userIsCurrentUser = user.isCurrentUser(getApplication<Twist>().getSessionInternal().userId),
            userCanEditProfile = user.canEditProfile(
                getApplication<Twist>().isOwner(),
                sessionStorage.getSessionUserId()
            ) && user.getProfile(workspaceId) != null,
            userCanEditTimeOff = user.canEditTimeOff(sessionStorage.getSessionUserId()),
            userCanLeaveWorkspace = user.isLeavable(workspace.userId, sessionStorage.getSessionUserId()),
            userCanBeDeleted = user.canBeDeleted(getApplication<Twist>().isOwner(), sessionStorage.getSessionUserId()),
            userIsGuest = user.isGuest,
            userShortName = user.getShortName(),
            workspaceName = workspace.name,
            title = user.getName(),
            description = user.status.orEmpty(),
            hideOptionsMenu = user.loadingResource.loading || user.loadingResource.errorMessage != null,
            currentUserType = currentUserType,
            groupsDialogData = groupsDialogData,
            channelsDialogData = channelsDialogData,
            items = items
        )
    }

    private val snackbarEvent = MutableLiveEvent<SnackbarData>()
    /**
     * Read-only view of snackbarEvent for observers.
     */
    val snackbar: LiveData<SnackbarData> = snackbarEvent

    /**
     * Must run before user can load anything. Each call launches one more collector in
     * viewModelScope.
     */
    fun configure(
        workspaceId: Long,
        userId: Long,
        isContentChanged: (Intent) -> Boolean
    ) {
        this.workspaceId = workspaceId
        this.userId = userId
        dataLoaded = true

        viewModelScope.launch {
            val actions = arrayOf(
                "session_updated",
                "/v3.9/users/get_session_user",
                "/v3.9/workspace_profiles/get",
                "/v3.9/workspace_profiles/getone",
                "/v3.9/workspace_profiles/update",
                "/v3.9/workspace_users/getone"
            )
            // Only these actions are received. All of them except the workspace-user one are
            // judged by the caller's isContentChanged.
            receiverFlow(getApplication<Application>(), actions)
                .mapNotNull { intent ->
                    // Workspace user updates only count when they concern this workspace and user
                    val changed = when (intent.action) {
                        "/v3.9/workspace_users/getone" ->
                            intent.requireLongExtra("extras.workspace_id") == workspaceId &&
                                intent.requireLongExtra("extras.user_id") == userId
                        else -> isContentChanged(intent)
                    }
                    // mapNotNull drops null, so only changed intents go on.
                    if (changed) Unit else null
                }
                .debounce(50L)
                .collect { refreshTrigger.value = Unit }
        }
    }

    /**
     * Calls [onDeselected] for ids only present in [oldSelection] and [onSelected] for ids only
     * present in [newSelection].
     */
    fun changeSelection(
        oldSelection: List<Long>,
        newSelection: List<Long>,
        onDeselected: (Long) -> Unit,
        onSelected: (Long) -> Unit
    ) {
        // Example: old [1, 2, 3] and new [2, 4] call onDeselected for 1 and 3, then onSelected for
        // 4. Each contains call scans the other list.
        oldSelection.asSequence().filterNot { newSelection.contains(it) }.forEach(onDeselected)
        newSelection.asSequence().filterNot { oldSelection.contains(it) }.forEach(onSelected)
    }

    /**
     * Returns the selected ids with all items when [sortById] is set, otherwise only the selected items.
     */
    fun <T> buildDialogData(
        groupsMap: Map<Long, T>?,
        selectedGroupIds: List<Long>?,
        sortById: Boolean,
        groupComparator: Comparator<T>
    ): Pair<List<Long>?, List<T>>? {
        // Either input being null gives null rather than partial data.
        if (groupsMap == null || selectedGroupIds == null) {
            return null
        }

        return if (sortById) {
            // All values are returned sorted. The selected ids are passed through unchanged for
            // the dialog to mark.
            val groups = groupsMap.values.toList().sortedWith(groupComparator)
            selectedGroupIds to groups
        } else {
            // getValue throws NoSuchElementException if a selected id is not a key of groupsMap.
            // This branch returns null in place of the id list.
            val groups = selectedGroupIds
                .map { id -> groupsMap.getValue(id) }
                .sortedWith(groupComparator)
            null to groups
        }
    }

    /**
     * One snapshot of everything the screen shows, rebuilt as a whole by the state block.
     */
    data class State constructor(
        val userIsCurrentUser: Boolean,
        val userCanEditProfile: Boolean,
        val userCanEditTimeOff: Boolean,
        val userCanLeaveWorkspace: Boolean,
        val userCanBeDeleted: Boolean,
        val userIsGuest: Boolean,
        val userShortName: String,
        val workspaceName: String,
        val title: CharSequence,
        val description: CharSequence,
        val currentUserType: String,
        val hideOptionsMenu: Boolean,
        val groupsDialogData: Pair<List<Long>?, List<Group>>?,
        val channelsDialogData: Pair<List<Long>?, List<Channel>>?,
        val items: List<UserDetailAdapter.AdapterItem>
    )
}

/** Reads a required long extra, failing when the bundle is missing or the value is -1. */
private fun Intent.requireLongExtra(key: String): Long {
    val bundle = extras
    // A missing key reads as the default -1, so it fails the -1 check below rather than the null
    // check.
    val value = bundle?.getLong(key, -1L)
    if (bundle == null) {
        val message = "bundle is null for $key"
        throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
    }
    if (value == null) {
        val message = "argument for $key is null"
        throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
    }
    // -1 is both the default for a missing key and a rejected value, so a stored -1 cannot be told
    // apart from an absent key.
    if (value == -1L) {
        val message = "argument for key $key"
        val prefixed = action?.let { "$it - $message" } ?: message
        throw IllegalArgumentException("$prefixed - is invalid (-1)")
    }
    return value
}
