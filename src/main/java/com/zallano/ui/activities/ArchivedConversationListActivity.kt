/*
 * Hosts an ArchivedConversationListFragment and passes it the current user and workspace ids from
 * the launching intent. Each id is read with -1 as the default for an absent key. It is rejected
 * with IllegalArgumentException if the bundle is missing or the value is -1. Both ids then go into
 * the fragment arguments under unchanged keys.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ArchivedConversationListFragment
import app.observers.FragmentHostActivity
import app.util2.IntentExtras

class ArchivedConversationListActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        val currentUserIdExtras = intent?.extras
        // A missing key and an explicit -1 look the same here, and both fail the check below.
        val currentUserId = currentUserIdExtras?.getLong("extras.current_user_id", -1L)
        if (currentUserIdExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.current_user_id")
        }
        if (currentUserId == null) {
            throw IllegalArgumentException("argument for extras.current_user_id is null")
        }
        if (currentUserId == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }

        val workspaceIdExtras = intent?.extras
        val workspaceId = workspaceIdExtras?.getLong("extras.workspace_id", -1L)
        if (workspaceIdExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.workspace_id")
        }
        // Reachable only when the bundle is null, which is already rejected above; it narrows
        // workspaceId to Long for the arguments below.
        if (workspaceId == null) {
            throw IllegalArgumentException("argument for extras.workspace_id is null")
        }
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        val fragment = ArchivedConversationListFragment()
        IntentExtras.withArguments(
                fragment,
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId
        )
        return fragment
    }
}
