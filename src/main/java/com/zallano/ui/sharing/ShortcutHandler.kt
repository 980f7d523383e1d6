/*
 * Publishes dynamic launcher shortcuts for conversations and keeps them current.
 * pushRecentConversationShortcuts reads the default workspace's active conversations from the
 * database. pushConversationShortcuts takes conversation ids from "message_added" notification
 * summaries and looks them up in the notification storage. Both build each shortcut with
 * createConversationShortcut and hand it to ShortcutManagerCompat. init listens for workspace and
 * conversation broadcasts and reruns the database path, while the fire-and-forget calls share one
 * scope through runAsync.
 */
package com.zallano.ui.sharing

import android.content.Context

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.pm.ShortcutManagerCompat

import com.zallano.R
import com.zallano.Twist
import com.zallano.engine.notification.NotificationDataStorage
import com.zallano.engine.notification.model.GroupNotification
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.db.DbMapper
import com.zallano.util.receiverFlow
import com.zallano.viewmodel.common.SuspendUserProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal object ShortcutHandler {

    /** Creates or updates shortcuts for up to four conversations of the current workspace. */
    @JvmStatic
    fun pushRecentConversationShortcuts(context: Context) {
        // Without a signed-in session the method returns before any background work is scheduled.
        val session = (context.applicationContext as Twist).authStore.session ?: return
        val app = Twist.getDbAdapter()
        // The themed wrapper is built on the caller's thread and reused for every shortcut created
        // in the background block.
        val themedContext = ContextThemeWrapper(context, R.style.Theme_Twist)
        runAsync {
            val workspaceId = Twist.getAppState().defaultWorkspaceId
            val userProvider = SuspendUserProvider(
                DbMapper.readUserMap(app.queryWorkspaceUsers(workspaceId))
            )
            val conversations = DbMapper.readConversations(
                app.queryActiveConversations(workspaceId)
            )

            conversations.forEach { userProvider.prepareConversation(it) }
            // A member id missing from this map yields null, which fails the == false check below.
            // A conversation with an empty userIds list passes, since all() on an empty list is
            // true.
            val allUsers = userProvider.allUsers

            // Only conversations whose members are all known, non-bot users.
            val publicConversationsWithoutBots = conversations
                .filter { conversation ->
                    conversation.userIds.all { id -> allUsers[id]?.bot == false }
                }

            // Takes the first four in query order, then reverses them, so conversations A, B, C,
            // D, E are pushed as D, C, B, A.
            val conversationsToShortcutize = publicConversationsWithoutBots
                .take(4)
                .reversed()

            conversationsToShortcutize.forEach { conversation ->
                val shortcutInfo = createConversationShortcut(
                    conversation = conversation,
                    context = themedContext,
                    session = session,
                    userRegistry = allUsers,
                    localUserId = session.id
                )
                ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            }
        }
    }

    /** Runs the block on the handler's own scope, independent of any caller's lifecycle. */
    private fun runAsync(block: suspend () -> Unit) {
        // launch returns at once, so callers get no Job, no result and no exception back.
        scope.launch {
            withContext(Dispatchers.IO) {
                block()
            }
        }
    }

    /**
     * Nothing in this object cancels the scope, so the collector started by init keeps running for
     * as long as the object lives.
     */
    private val scope = object : CoroutineScope {
        // SupervisorJob stops one failed launch from cancelling the scope's other jobs, and the
        // empty handler discards the failure.
        override val coroutineContext = Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
    }

    /**
     * For example, 42 gives "conversation_42"; reportConversationShortcutUsed builds its id here
     * too.
     */
    fun conversationShortcutId(conversationId: Long): String {
        return "conversation_$conversationId"
    }

    /** Pushes shortcuts for the conversations of relevant "message_added" notifications. */
    suspend fun pushConversationShortcuts(
        context: Context,
        summariesOfConversations: List<NativeNotification>,
        summariesOfGroups: Map<String, List<GroupNotification>>,
        storage: NotificationDataStorage
    ) {
        val session = (context.applicationContext as Twist).authStore.session ?: return
        val themedContext = ContextThemeWrapper(context, R.style.Theme_Twist)
        // Null ids are skipped; each id fetches its conversation and then the users of that
        // conversation's workspace.
        val push: (Long?) -> Unit = { conversationId ->
            if (conversationId != null) {
                val conversation = storage.getConversation(conversationId)
                val allUsers = storage.getUsers(conversation.workspaceId)
                val shortcutInfo = createConversationShortcut(
                    conversation = conversation,
                    context = themedContext,
                    session = session,
                    userRegistry = allUsers,
                    localUserId = session.id
                )
                ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            }
        }

        // Unlike the runAsync entry points, this suspends the caller until every push finishes and
        // lets failures propagate to it.
        withContext(Dispatchers.IO) {
            summariesOfConversations
                .filter { it.type == "message_added" }
                .forEach { p -> if (storage.isRelevant(p)) push(p.conversationId) }

            // Only the "message_added" group is used, and relevance is judged by each group's
            // lastNotification; a missing key pushes nothing.
            summariesOfGroups["message_added"]?.run {
                forEach { p -> if (storage.isRelevant(p.lastNotification)) push(p.conversationId) }
            }
        }
    }

    /**
     * Each call launches another collector, so every call adds one more refresh per broadcast
     * burst.
     */
    fun init(context: Context) {
        runAsync {
            // Broadcasts carrying neither extra are dropped. Debouncing at 50 ms collapses a
            // burst, so three broadcasts 20 ms apart trigger one refresh.
            context
                .receiverFlow(
                    "workspace_changed",
                    "workspace_updated",
                    "conversation_updated",
                    "conversation_removed"
                )
                .filter { it.hasExtra("extras.conversation_id") || it.hasExtra("extras.workspace_id") }
                .map { Unit }
                .debounce(50)
                .collect { pushRecentConversationShortcuts(Twist.getContext()) }
        }
    }

    /** Disables all pinned shortcuts. */
    fun disablePinnedShortcuts(context: Context) {
        // Disabled shortcuts remain pinned but show this message instead of opening.
        runAsync {
            val shortcuts = ShortcutManagerCompat
                .getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
                .map { it.id }

            val disabledMessage = context.getString(R.string.shortcut_disabled_message)
            ShortcutManagerCompat.disableShortcuts(context, shortcuts, disabledMessage)
        }
    }

    fun removeAllShortcuts(context: Context) {
        runAsync {
            // Only dynamic shortcuts are removed; pinned ones are left in place.
            val ids = ShortcutManagerCompat.getDynamicShortcuts(context).map { it.id }
            ShortcutManagerCompat.removeDynamicShortcuts(context, ids)
        }
    }

    /**
     * Uses the same id format as conversationShortcutId, and the report runs in the background.
     */
    fun reportConversationShortcutUsed(context: Context, conversationId: Long) {
        runAsync {
            ShortcutManagerCompat.reportShortcutUsed(context, conversationShortcutId(conversationId))
        }
    }
}
