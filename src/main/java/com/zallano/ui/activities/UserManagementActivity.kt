/*
 * Opens one of three user-list screens for a workspace, chosen by the
 * "extras.users_management_type" extra of the launching intent.
 * UserManagementIntentBuilder.createIntent writes the extras, and the companion createIntent
 * forwards to it unchanged. createFragment reads the same keys back and copies them into the
 * chosen fragment's arguments, so any key renamed on one side must be renamed on the other. The
 * generic "extras.id" is renamed on the way into a channel, conversation or group id.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ConversationMembersFragment
import com.zallano.ui.fragments.GroupDetailFragment
import com.zallano.ui.fragments.UserManagementFragment
import app.observers.FragmentHostActivity
import com.zallano.util.putArguments as withExtras

class UserManagementActivity : FragmentHostActivity() {
    override fun hasToolbar() = true

    override fun createFragment(): Fragment? {
        // A missing long extra comes back as -1 and is passed on to the fragment unchanged.
        val currentUserId = intent.getLongExtra("extras.current_user_id", -1)
        val workspaceId = intent.getLongExtra("extras.workspace_id", -1)
        val id = intent.getLongExtra("extras.id", -1)
        val userIds = intent.getLongArrayExtra("extras.user_ids")

        // An absent type reads as 0, which opens the channel user list, while both builders
        // default to 2, the group screen.
        val usersManagement = intent.getIntExtra("extras.users_management_type", 0)

        // Types 0 and 1 list channel users, 2 lists group members, 3 lists conversation members.
        return when (usersManagement) {
            // Only the channel branch forwards userIds and the type itself. For example, type 1
            // with id 42 gives the fragment "extras.channel_id" = 42 plus the user id array, which
            // may be null.
            0, 1 -> {
                val bundle = Bundle()
                bundle.putLong("extras.current_user_id", currentUserId)
                bundle.putLong("extras.workspace_id", workspaceId)
                bundle.putLong("extras.channel_id", id)
                bundle.putLongArray("extras.user_ids", userIds)
                bundle.putInt("extras.users_management_type", usersManagement)
                UserManagementFragment().apply { arguments = bundle }
            }
            // The conversation and group branches pass only the user, the workspace and the
            // renamed id, so any userIds supplied are dropped.
            3 -> {
                val bundle = Bundle()
                bundle.putLong("extras.current_user_id", currentUserId)
                bundle.putLong("extras.workspace_id", workspaceId)
                bundle.putLong("extras.conversation_id", id)
                ConversationMembersFragment().apply { arguments = bundle }
            }
            2 -> {
                val bundle = Bundle()
                bundle.putLong("extras.current_user_id", currentUserId)
                bundle.putLong("extras.workspace_id", workspaceId)
                bundle.putLong("extras.group_id", id)
                GroupDetailFragment().apply { arguments = bundle }
            }
            else -> null
        }
    }

    object UserManagementIntentBuilder {
        @JvmStatic @JvmOverloads
        fun createIntent(context: Context,
                         currentUserId: Long,
                         workspaceId: Long,
                         id: Long,
                         userIds: LongArray? = null,
                         usersManagement: Int = 2): Intent {
            val intent = Intent(context, UserManagementActivity::class.java)
            // userIds is passed on even when null. The keys here must match those read in
            // createFragment.
            intent.withExtras(
                    "extras.current_user_id" to currentUserId,
                    "extras.workspace_id" to workspaceId,
                    "extras.id" to id,
                    "extras.user_ids" to userIds,
                    "extras.users_management_type" to usersManagement)
            return intent
        }
    }

    companion object {
        /** The same intent as [UserManagementIntentBuilder.createIntent]; a group's member list by default. */
        @JvmStatic @JvmOverloads
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, id: Long,
                         userIds: LongArray? = null, usersManagement: Int = 2): Intent =
            UserManagementIntentBuilder.createIntent(context, currentUserId, workspaceId, id, userIds, usersManagement)
    }
}
