/*
 * Builds the navigation drawer's item list and header state for the selected workspace and
 * publishes it as LiveData. A MediatorLiveData watches both the selected workspace id and an
 * internal refresh signal. Any change to either cancels the running load and starts loadList on
 * the IO dispatcher. configure collects app broadcasts, keeps those that isContentChanged accepts,
 * debounces them by 50 ms and fires the refresh signal. factory must be assigned before a load
 * runs, because loadList reads its context and theme.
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
import com.zallano.AppState
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.ui.adapters.NavigationAdapter
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.EmailUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.ModelStateUtils
import com.zallano.util.receiverFlow
import com.zallano.viewmodel.factory.NavigationItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavigationViewModel(application: Application) : AndroidViewModel(application) {

    private val dbAdapter: DbAdapter = Twist.getDbAdapter()
    private val appState: AppState = Twist.getAppState()
    private val sessionStorage: SessionStorage = (application.applicationContext as Twist).sessionStorage
    /**
     * Read once at construction and passed to every load, so a later change of session user is not
     * picked up by this instance.
     */
    private val currentUserId = sessionStorage.getUserId()
    /**
     * Carries no data: each assignment counts as a change to the mediator and triggers a reload.
     */
    private val refreshSignal = MutableLiveData<Unit>()

    /**
     * -1 means no workspace is selected, and loads are skipped while it holds that value.
     */
    val selectedWorkspaceId = MutableLiveData(-1L)

    val state: LiveData<State>
    /**
     * Must be set before state is observed with a workspace id other than -1, or loadList throws
     * UninitializedPropertyAccessException when it reads factory.context.
     */
    lateinit var factory: NavigationItemFactory

    init {
        val resultLiveData = MediatorLiveData<State>()
        var currentJob: Job? = null

        resultLiveData.apply {
            // One observer serves both sources. Cancelling the previous job means a slow earlier
            // load cannot overwrite a newer result, because withContext does not return into a
            // cancelled coroutine.
            val refreshJobOnChange = Observer<Any> {
                currentJob?.cancel()
                currentJob = viewModelScope.launch {
                    val workspaceId = requireNotNull(selectedWorkspaceId.value)
                    if (workspaceId != -1L) {
                        // loadList returns null when the session or user is missing, and that null
                        // is published as the state, so observers must accept a null value.
                        resultLiveData.value = withContext(Dispatchers.IO) {
                            loadList(workspaceId, currentUserId)
                        }
                    }
                }
            }

            // The mediator only observes these sources while state has an active observer. On
            // activation, selectedWorkspaceId delivers its current value and triggers a load,
            // while refreshSignal starts empty and fires only after its first assignment.
            addSource(refreshSignal, refreshJobOnChange)
            addSource(selectedWorkspaceId, refreshJobOnChange)
        }

        state = resultLiveData
    }

    /**
     * Each call launches another collector in viewModelScope, so calling it twice makes every
     * matching broadcast refresh twice.
     */
    fun configure() {
        viewModelScope.launch {
            receiverFlow(getApplication<Application>(), arrayOf(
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
                    "/v3.9/conversations/get_unread"
            )).filter {
                isContentChanged(it, currentUserId)
            }.map {
                // Mapping to Unit before debounce(50) collapses a burst of broadcasts arriving
                // within 50 ms into a single refresh.
                Unit
            }.debounce(50).collect {
                // Collection runs on viewModelScope's main dispatcher, so assigning value directly
                // is permitted here.
                refreshSignal.value = it
            }
        }
    }

    /**
     * Broadcasts without an action, and all actions except workspace_users/getone, count as
     * changes. That action counts only when its extras.user_id equals userId. A missing bundle or
     * an id of -1 throws IllegalArgumentException, which ends the collection started in configure.
     */
    private fun isContentChanged(intent: Intent, userId: Long): Boolean {
        val action = intent.action ?: return true

        if (action == "/v3.9/workspace_users/getone") {
            val bundle = requireNotNull(intent.extras) { "$action - bundle is null for extras.user_id" }
            val value = bundle.getLong("extras.user_id", -1)
            require(value != -1L) { "$action - argument for key extras.user_id - is invalid (-1)" }
            return value == userId
        }

        return true
    }

    /**
     * Returns null while no workspace is selected, since the settings intent needs a real
     * workspace id.
     */
    fun createProfileIntent(): Intent? {
        val wasId = selectedWorkspaceId.value
            ?.takeIf { it != -1L }

        return wasId?.let {
            SettingsActivity.createIntent(getApplication<Application>(), "profile", currentUserId, it)
        }
    }

    // Item view types: 1 = workspace, 3 = section header, 4 = menu entry.
    private suspend fun loadList(workspaceId: Long, currentUserId: Long): State? {
        // The session, the user in this workspace and the workspace profile are read first.
        // Without a session or user, no list is built.
        val currentSession = sessionStorage.getCurrentSession()
        val currentUser = DbMapper.readUser(dbAdapter.queryUserInWorkspace(workspaceId, currentUserId))
        val currentProfile = DbMapper.readWorkspaceProfile(dbAdapter.queryProfiles(workspaceId))

        if (currentSession == null || currentUser == null) {
            return null
        }

        val wases = DbMapper.readWorkspaces(dbAdapter.queryAllWorkspaces())
        // Each set holds the ids of workspaces in one model state. getStateForId combines the
        // three sets to choose each workspace row's status.
        val waitingIds = DbMapper.readIdSet(dbAdapter.queryModelStateWorkspaces(ModelState.WAITING))
        val sendingModels = DbMapper.readIdSet(dbAdapter.queryModelStateWorkspaces(ModelState.SENDING))
        val failModels = DbMapper.readIdSet(dbAdapter.queryModelStateWorkspaces(ModelState.FAIL))
        val draftSize = DbMapper.readLongOrZero(dbAdapter.queryDraftCount())
        val modelsSize = DbMapper.readLongOrZero(dbAdapter.queryUnreadModelStateCount())
        // For example, 0 drafts plus 2 unread model states gives 2, so unsynced content is
        // reported.
        val hasUnsyncedDrafts = draftSize + modelsSize > 0
        var hasUnreadInOtherWorkspaces = false
        var userProfile: UserProfile

        val items = ArrayList<NavigationAdapter.NavigationItem>()
        // With workspaces, the list opens with the selected workspace's header and entries, then a
        // switch-team header, one row per workspace and a "you" header. Without workspaces, only
        // the account block below is shown, with a profile built from session fields.
        if (wases.isNotEmpty()) {
            // The workspace profile's email is preferred; otherwise the primary email is looked up
            // in the session's email list.
            val profileEmail = currentProfile?.email ?: EmailUtils.findPrimaryEmail(currentSession.emails, currentSession.currentUserId)

            val avatar = AvatarFactory.fromUser(currentUser)
            userProfile = UserProfile(avatar, currentUser.name, profileEmail)

            // If the selected id is not among the stored workspaces, its header and entries are
            // omitted, but the switch list is still built.
            val selectedWas = wases.firstOrNull { it.modelId == workspaceId }
            if (selectedWas != null) {
                // Fixed entries use distinct negative constant ids, while workspace rows use each
                // workspace's modelId.
                items += NavigationAdapter.NavigationItem(
                        id = -4L,
                        viewType = 3,
                        title = EmojiUtils.replaceEmojiSpans(selectedWas.name),
                        showDivider = true
                )

                items += NavigationAdapter.NavigationItem(
                        id = -10L,
                        viewType = 4,
                        title = factory.context.getString(R.string.navigation_members_and_groups),
                        iconRes = R.drawable.ic_navigation_team_outline
                )
                // The invite entry is added only for the ADMIN and USER user types; any other type
                // gets no invite entry.
                if (currentUser.userType == "ADMIN" || currentUser.userType == "USER") {
                    items += NavigationAdapter.NavigationItem(
                            id = -6L,
                            viewType = 4,
                            title = factory.context.getString(R.string.navigation_invite),
                            iconRes = R.drawable.ic_navigation_invite_new
                    )
                }
            }

            items += NavigationAdapter.NavigationItem(
                    id = -2L,
                    viewType = 3,
                    title = factory.context.getString(R.string.navigation_header_switch_team),
                    showDivider = true
            )

            for (was in wases) {
                val wasId = was.modelId
                val isSelected = was.modelId == workspaceId
                val unreadThreadCount = DbMapper.readLongOrZero(dbAdapter.queryPostUnreadCount(wasId))
                val unreadConversationCount = DbMapper.readLongOrZero(dbAdapter.queryUnreadConversationCount(was.modelId))
                // For example, 3 unread threads plus 2 unread conversations give 5.
                val unreadCount = unreadThreadCount + unreadConversationCount
                val status = ModelStateUtils.getStateForId(was.modelId, waitingIds, sendingModels, failModels)

                // Once true it stays true. Every listed workspace except the selected one is
                // counted.
                if (!hasUnreadInOtherWorkspaces && !isSelected) {
                    hasUnreadInOtherWorkspaces = unreadCount > 0
                }

                val unreadCountInt = unreadCount.toInt()
                // The lambda supplies count text, or null when the count is zero; for example, 5
                // yields "5". How that text combines with the sync status is decided by
                // getStateText.
                val workspaceStatusBadge = ModelStateUtils.getStateText(status, factory.theme) {
                    if (unreadCountInt > 0) unreadCountInt.toString() else null
                }

                items += NavigationAdapter.NavigationItem(
                        id = was.modelId,
                        viewType = 1,
                        title = EmojiUtils.replaceEmojiSpans(was.name),
                        subtitle = workspaceStatusBadge,
                        isSelected = isSelected,
                        avatar = AvatarFactory.fromWorkspace(was, false)
                )
            }

            items += NavigationAdapter.NavigationItem(
                    id = -3L,
                    viewType = 3,
                    title = factory.context.getString(R.string.navigation_header_you),
                    showDivider = true
            )
        } else {
            // This branch has no workspace user data, so the avatar comes from session fields and
            // the profile gets a null email.
            val avatar = AvatarFactory.fromUserFields(
                    currentSession.avatarId,
                    currentSession.name,
                    EmailUtils.getPrimaryEmail(currentSession),
                    currentSession.awayMode,
                    currentSession.timeZone
            )

            userProfile = UserProfile(avatar, currentSession.name, null)
        }

        // The account entry carries the same avatar as the header profile.
        items += NavigationAdapter.NavigationItem(
                id = -1L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_account),
                iconRes = R.drawable.ic_navigation_account_outline,
                avatar = userProfile.avatar
        )
        items += NavigationAdapter.NavigationItem(
                id = -14L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_preferences),
                iconRes = R.drawable.ic_navigation_preferences_outline
        )
        // Profile and notifications stay listed but are disabled when no workspace profile was
        // read.
        items += NavigationAdapter.NavigationItem(
                id = -9L,
                viewType = 4,
                isEnabled = currentProfile != null,
                title = factory.context.getString(R.string.navigation_profile),
                iconRes = R.drawable.ic_navigation_profile_outline
        )
        items += NavigationAdapter.NavigationItem(
                id = -8L,
                viewType = 4,
                isEnabled = currentProfile != null,
                title = factory.context.getString(R.string.navigation_notifications),
                iconRes = R.drawable.ic_navigation_notification_outline
        )
        items += NavigationAdapter.NavigationItem(
                id = -13L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_donotdisturb),
                iconRes = R.drawable.ic_navigation_do_not_disturb
        )
        items += NavigationAdapter.NavigationItem(
                id = -5L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_help),
                iconRes = R.drawable.ic_navigation_help_outline
        )
        items += NavigationAdapter.NavigationItem(
                id = -15L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_what_is_new),
                iconRes = R.drawable.ic_navigation_new_outline
        )
        // Shown only when isEmployee is exactly true; a null value counts as false.
        if (currentSession.isEmployee == true) {
            items += NavigationAdapter.NavigationItem(
                    id = -12L,
                    viewType = 4,
                    title = factory.context.getString(R.string.navigation_developer_options),
                    iconRes = R.drawable.ic_developer_options
            )
        }
        items += NavigationAdapter.NavigationItem(
                id = -7L,
                viewType = 4,
                title = factory.context.getString(R.string.navigation_logout),
                iconRes = R.drawable.ic_navigation_logout_outline
        )

        return State(
                hasUnreadInOtherWorkspaces = hasUnreadInOtherWorkspaces,
                hasUnsyncedContent = hasUnsyncedDrafts,
                userProfile = userProfile,
                items = items
        )
    }

    /**
     * loadList always fills userProfile, although the type allows null.
     */
    data class State(
            val hasUnreadInOtherWorkspaces: Boolean,
            val hasUnsyncedContent: Boolean,
            val userProfile: UserProfile?,
            val items: List<NavigationAdapter.NavigationItem>
    )

    data class UserProfile(
            val avatar: Avatar,
            val name: String,
            val email: String?
    )
}
