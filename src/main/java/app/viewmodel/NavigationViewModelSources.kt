package app.viewmodel

import app.database.ChatRepository
import app.dialogs.findPrimaryEmail
import app.model.Session
import app.onboarding.DefaultIdStore
import app.onboarding.SessionStorage
import app.ui.adapters.NavigationAdapter.NavigationItem
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.Conversation
import com.zallano.model.ModelState
import com.zallano.model.User
import com.zallano.model.Workspace
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.EmojiUtils
import com.zallano.util.ModelStateUtils

/*
 * What NavigationViewModel (the More tab) reads from the stores, over the one query layer: the account's workspaces
 * with their unread state, the signed-in user's row and the list rows (the same rows, ids and order as the drawer's
 * list of the com NavigationViewModel).
 */

/** No session field or setting marks a sign-in by support staff, so the account's workspaces are always listed. */
internal val ChatRepository.isSupportAccess: Boolean get() = false

/** The signed-in user's profile (the session). */
internal val SessionStorage.profile: Session? get() = session

/** The user's row in the selected workspace, null until it is stored. */
internal fun ChatRepository.getWorkspaceUser(userId: Long): User? =
    DbMapper.readUser(queryUserInWorkspace(Twist.getStorage().defaultWorkspaceId, userId))

internal val User.avatar: Avatar get() = AvatarFactory.fromUser(this)

/** The workspaces of the account, as stored. */
internal val DefaultIdStore.workspaces: List<Workspace> get() = DbMapper.readWorkspaces(Twist.getDbAdapter().queryAllWorkspaces())

internal val Workspace.id: Long get() = modelId

/** Whether the workspace's inbox holds unread threads. */
internal val Workspace.hasUnreadInbox: Boolean
    get() = DbMapper.readLongOrZero(Twist.getDbAdapter().queryPostUnreadCount(modelId)) > 0

/** Whether the signed-in user is still a member of the workspace (its row stands and is not removed). */
internal val Workspace.active: Boolean
    get() = DbMapper.readUser(Twist.getDbAdapter().queryUserInWorkspace(modelId, Twist.getInstance().authStore.userId))
        ?.removed == false

/** The workspace's conversations, the archived ones too unless [unarchivedOnly]. */
internal fun Workspace.getConversations(unarchivedOnly: Boolean): List<Conversation> {
    val db = Twist.getDbAdapter()
    val conversations = DbMapper.readConversations(db.queryConversations(modelId))
    return if (unarchivedOnly) conversations else conversations + DbMapper.readConversations(db.queryArchivedConversations(modelId))
}

/** An unread conversation that the user takes part in. */
internal fun Conversation.isUnread(userId: Long): Boolean = unread && userIds?.contains(userId) == true

/**
 * The rows of the list (view types: 1 workspace, 3 header, 4 entry): the selected workspace's header with its members
 * and invite entries, every workspace with its unread count or sync state, then the user's entries.
 */
internal fun NavigationViewModel.createNavigationList(userId: Long, workspaceId: Long): List<NavigationItem> {
    val db = sessionStore
    val context = itemFactory.context
    val session = workspaceProvider.session
    val currentUser = DbMapper.readUser(db.queryUserInWorkspace(workspaceId, userId))
    val currentProfile = DbMapper.readWorkspaceProfile(db.queryProfiles(workspaceId))
    val workspaces = DbMapper.readWorkspaces(db.queryAllWorkspaces())
    val waitingIds = DbMapper.readIdSet(db.queryModelStateWorkspaces(ModelState.WAITING))
    val sendingIds = DbMapper.readIdSet(db.queryModelStateWorkspaces(ModelState.SENDING))
    val failIds = DbMapper.readIdSet(db.queryModelStateWorkspaces(ModelState.FAIL))

    fun header(id: Long, title: CharSequence) = NavigationItem(id, 3, true, title, null, null, null, null, null, 0)
    fun entry(id: Long, titleRes: Int, iconRes: Int, enabled: Boolean = true, avatar: Avatar? = null) =
        NavigationItem(id, 4, enabled, context.getString(titleRes), null, iconRes, null, null, avatar, 0)

    val items = ArrayList<NavigationItem>()
    val accountAvatar = if (workspaces.isNotEmpty() && currentUser != null) {
        workspaces.firstOrNull { it.modelId == workspaceId }?.let { selected ->
            items += header(-4L, EmojiUtils.replaceEmojiSpans(selected.name))
            items += entry(-10L, R.string.navigation_members_and_groups, R.drawable.ic_navigation_team_outline)
            // Only admins and members may invite.
            if (currentUser.userType == "ADMIN" || currentUser.userType == "USER") {
                items += entry(-6L, R.string.navigation_invite, R.drawable.ic_navigation_invite_new)
            }
        }
        items += header(-2L, context.getString(R.string.navigation_header_switch_team))
        for (workspace in workspaces) {
            val unreadCount = DbMapper.readLongOrZero(db.queryPostUnreadCount(workspace.modelId)) +
                DbMapper.readLongOrZero(db.queryUnreadConversationCount(workspace.modelId))
            val state = ModelStateUtils.getStateForId(workspace.modelId, waitingIds, sendingIds, failIds)
            // A synced workspace shows its unread count (none at zero); any other state its warning.
            val badge = if (state == ModelState.SYNCED && unreadCount <= 0) null
                else ModelStateUtils.getStateText(state, itemFactory.theme) { unreadCount.toInt().toString() }
            val isSelected = workspace.modelId == workspaceId
            items += NavigationItem(workspace.modelId, 1, true, EmojiUtils.replaceEmojiSpans(workspace.name), null, null,
                badge, isSelected, AvatarFactory.fromWorkspace(workspace, isSelected), 0)
        }
        items += header(-3L, context.getString(R.string.navigation_header_you))
        AvatarFactory.fromUser(currentUser)
    } else {
        session?.let {
            AvatarFactory.fromUserFields(it.avatarId, it.name, findPrimaryEmail(it.emails, it.id), null, it.timeZone)
        }
    }

    items += entry(-1L, R.string.navigation_account, R.drawable.ic_navigation_account_outline, avatar = accountAvatar)
    items += entry(-14L, R.string.navigation_preferences, R.drawable.ic_navigation_preferences_outline)
    // Profile and notifications need the user's profile in this workspace.
    items += entry(-9L, R.string.navigation_profile, R.drawable.ic_navigation_profile_outline, currentProfile != null)
    items += entry(-8L, R.string.navigation_notifications, R.drawable.ic_navigation_notification_outline, currentProfile != null)
    items += entry(-13L, R.string.navigation_donotdisturb, R.drawable.ic_navigation_do_not_disturb)
    items += entry(-5L, R.string.navigation_help, R.drawable.ic_navigation_help_outline)
    items += entry(-15L, R.string.navigation_what_is_new, R.drawable.ic_navigation_new_outline)
    if (session?.isEmployee == true) {
        items += entry(-12L, R.string.navigation_developer_options, R.drawable.ic_developer_options)
    }
    items += entry(-7L, R.string.navigation_logout, R.drawable.ic_navigation_logout_outline)
    return items
}
