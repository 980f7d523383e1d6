/*
 * Hosts an AddConversationFragment and hands it the current user and workspace ids from the
 * launching intent. createFragment reads each long extra with -1 as the default. It throws
 * IllegalArgumentException when the extras bundle is absent or an id is -1. It then copies both
 * ids under the same keys into a new argument bundle set on the fragment.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.BundleFactory
import com.zallano.ui.fragments.AddConversationFragment
import app.observers.FragmentHostActivity

class AddConversationActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        val currentUserIdExtras = intent?.extras
        // getLong returns the -1 default when the key is absent, so -1 doubles as the "not passed"
        // marker, and a caller that really passes -1 is rejected as well.
        val currentUserId = currentUserIdExtras?.getLong("extras.current_user_id", -1L)
        if (currentUserIdExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.current_user_id")
        }
        // currentUserId can only be null when the bundle is null, which the check above already
        // rejects; this check narrows it to Long for putLong below.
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
        if (workspaceId == null) {
            throw IllegalArgumentException("argument for extras.workspace_id is null")
        }
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        // Reuses the intent's key names for the fragment arguments.
        val arguments = BundleFactory.ofLong("extras.current_user_id", currentUserId)
        arguments.putLong("extras.workspace_id", workspaceId)
        val fragment: Fragment = AddConversationFragment()
        fragment.arguments = arguments
        return fragment
    }
}
