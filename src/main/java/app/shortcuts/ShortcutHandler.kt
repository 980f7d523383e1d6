/*
 * Refreshes the app's dynamic launcher shortcuts from local conversation data.
 * pushRecentConversationShortcuts reads the default workspace's users and active conversations
 * from storage, resolves each conversation's members through a SuspendUserProvider, and pushes at
 * most four conversations as shortcuts. All work runs in one private background scope, and
 * failures there are discarded without being reported.
 */
package app.shortcuts

import kotlinx.coroutines.Dispatchers
import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import app.viewmodel.common.SuspendUserProvider
import app.viewmodel.common.UserResolver
import app.files.AppUtils.createShortcut as buildShortcutInfo
import android.database.Cursor
import app.database.CursorReader
import app.model.Conversation
import app.model.User2
import app.onboarding.DefaultIdStore
import com.zallano.R
import com.zallano.Twist
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import androidx.appcompat.view.ContextThemeWrapper
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.collections.reversed

object ShortcutHandler {

    private val scope = object : CoroutineScope {
        // SupervisorJob keeps one failed block from cancelling the others, and the empty handler
        // swallows every uncaught exception, so a failing push ends silently.
        override val coroutineContext = Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
    }

    fun launchInScope(block: suspend () -> Unit) {
        scope.launch {
            withContext(Dispatchers.Default) { block() }
        }
    }

    /** Starts ShortcutInitCoroutine (the shortcut pushes on workspace/conversation broadcasts) in this scope: the engine's start. */
    @JvmStatic
    fun launchInit(context: Context) = launchInScope { ShortcutInitCoroutine.run(context) }

    /** launchInScope as the engine's logout calls it, with a compiled suspend block (RemoveAllShortcuts, DisablePinnedShortcuts). */
    @JvmStatic
    fun launch(block: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        launchInScope(block as suspend () -> Unit)
    }

    /**
     * For example, conversation 42 gives "conversation_42".
     */
    @JvmStatic
    fun conversationShortcutId(conversationId: Long) = "conversation_$conversationId"

    @JvmStatic
    fun pushRecentConversationShortcuts(context: Context) {
        val app = context.applicationContext as Twist
        // With no session, nothing is launched and no shortcut changes.
        val session = app.authStore.session ?: return
        val chatRepository = Twist.getFileStore()
        // The themed wrapper is built on the caller's thread before launching and is handed to
        // buildShortcutInfo for each shortcut.
        val themedContext = ContextThemeWrapper(context, R.style.Theme_Twist)

        launchInScope {
            // Read inside the coroutine, so the workspace in effect when the block runs is used,
            // not the one at call time.
            val localWorkspaceId = Twist.getStorage().getWorkspaceId()
            val userProvider = SuspendUserProvider(
                chatRepository.queryWorkspaceUsers(localWorkspaceId).readUserFlow(),
                UserResolver(null)
            )
            val conversations = chatRepository.queryActiveConversations(localWorkspaceId).readMemberList()
            // Every conversation is prepared in turn before mergeUsers runs, so the merged map
            // covers the members of all of them.
            conversations.forEach { userProvider.prepareChat(it) }
            val users = userProvider.mergeUsers()

            // A member missing from users gives null, which is not false, so that conversation is
            // dropped; a conversation with no userIds passes, because all() is true on an empty
            // list. If the filtered list is A, B, C, D, E, then take(4) keeps A to D, and
            // reversing pushes D, C, B, A, so A is pushed last. With no conversations, nothing is
            // pushed.
            conversations
                // Only conversations whose members are all known and none of them a bot
                .filter { conversation -> conversation.userIds.all { users[it]?.bot == false } }
                .take(4)
                .reversed()
                .forEach { conversation ->
                    ShortcutManagerCompat.pushDynamicShortcut(
                        context,
                        buildShortcutInfo(conversation, themedContext, session, users, session.id)
                    )
                }
        }
    }
}

// The forms the block above reads the local data in.
private fun Cursor.readUserFlow(): Map<Long, User2> = CursorReader.readUserMapById(this)

private fun Cursor.readMemberList(): List<Conversation> = CursorReader.readMemberList(this)

private fun DefaultIdStore.getWorkspaceId(): Long = defaultWorkspaceId

private suspend fun SuspendUserProvider.prepareChat(conversation: Conversation) = prepare(conversation)
