/*
 * Opens one conversation, or starts a new one with chosen users, in a hosted
 * ConversationDetailFragment. createIntent and createIntentForUsers write the extras, and
 * createFragment uses the selected_users extra to decide which set of arguments the fragment gets.
 * createFragment can also switch the app's default workspace and send a ConversationAction.
 * onCreate reports the conversation shortcut as used, and onProvideAssistContent gives the assist
 * framework a URI.
 */
package com.zallano.ui.activities

import android.app.assist.AssistContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallano.Twist
import com.zallano.ui.fragments.ConversationDetailFragment
import app.observers.ConversationAction
import app.observers.FragmentHostActivity
import androidx.core.content.pm.ShortcutManagerCompat
import app.shortcuts.ShortcutHandler
import app.util2.AvatarSource
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

open class ConversationDetailActivity : FragmentHostActivity() {

    companion object {
        /** The starter, for Java callers that build the intent through it. */
        @JvmField val START: Companion = this

        /** A new conversation with the given users ([createIntentForUsers]). */
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, selectedUsers: LongArray): Intent =
            createIntentForUsers(context, currentUserId, workspaceId, *selectedUsers)

        /**
         * JvmOverloads also produces a Java overload without startEvent, which defaults to false.
         */
        @JvmStatic @JvmOverloads
        fun createIntent(
            context: Context,
            currentUserId: Long,
            workspaceId: Long,
            conversationId: Long,
            messageId: Long,
            startEvent: Boolean = false
        ): Intent {
            return Intent(context, ConversationDetailActivity::class.java).withExtras(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.conversation_id" to conversationId,
                "extras.message_id" to messageId,
                "extras.start_event" to startEvent
            )
        }

        /**
         * Intents built here carry no conversation or message ID, so onCreate reads -1 and reports
         * no shortcut.
         */
        @JvmStatic
        fun createIntentForUsers(
            context: Context,
            currentUserId: Long,
            workspaceId: Long,
            vararg selectedUsers: Long
        ): Intent {
            return Intent(
                context,
                ConversationDetailActivity::class.java
            ).withExtras(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.selected_users" to selectedUsers
            )
        }
    }


    /**
     * Only the user and workspace IDs are checked; a missing conversation or message ID is read
     * below as -1 and passed on without error.
     */
    override fun createFragment(): Fragment {
        val currentUserId: Long = intent?.extras?.getLong("extras.current_user_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceId: Long = intent?.extras?.getLong("extras.workspace_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }

        // Switch to the workspace of the opened conversation
        if (workspaceId != Twist.getAppState().defaultWorkspaceId) {
            // This also sets drawerLearned whenever the workspace changes.
            Twist.getAppState().setDefaultWorkspaceId(workspaceId)
            Twist.getAppState().drawerLearned = true
        }

        val conversationId = intent.getLongExtra("extras.conversation_id", -1L)
        val messageId = intent.getLongExtra("extras.message_id", -1L)
        val selectedUsersArray = intent.getLongArrayExtra("extras.selected_users")

        // When selected_users is present it wins, and any conversation and message IDs on the
        // intent are ignored.
        if (selectedUsersArray != null) {
            return ConversationDetailFragment().withArguments(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.selected_users" to selectedUsersArray
            )
        } else {
            if (intent.getBooleanExtra("extras.start_event", false)) {
                // The event is sent before the fragment is created, and passes 0 as its third
                // argument.
                sendEvent(ConversationAction(workspaceId, conversationId, 0))
            }

            return ConversationDetailFragment().withArguments(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.conversation_id" to conversationId,
                "extras.message_id" to messageId,
                "extras.is_bubble" to intent.getBooleanExtra("extras.is_bubble", false)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reports the shortcut only for an existing conversation, for example ID 15 but not the -1
        // of a new conversation with users.
        val conversationId = intent.getLongExtra("extras.conversation_id", -1)
        if (conversationId != -1L) {
            ShortcutHandler.launchInScope { ShortcutManagerCompat.reportShortcutUsed(this, ShortcutHandler.conversationShortcutId(conversationId)) }
        }
    }

    override fun onProvideAssistContent(outContent: AssistContent) {
        super.onProvideAssistContent(outContent)

        // The first fragment that implements AvatarSource supplies the web URI; if there is none,
        // the content is left as super set it.
        val avatarSources = supportFragmentManager.fragments.mapNotNull {
            if (it is AvatarSource) {
                return@mapNotNull it
            }
            return@mapNotNull null
        }

        val avatarSource = avatarSources.firstOrNull()
        if (avatarSource != null) {
            outContent.webUri = avatarSource.uri
        }
    }

}
