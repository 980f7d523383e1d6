/*
 * Hosts an AddUserFragment under a fixed tag and routes its exit through the fragment's toolbar
 * animation. createFragment checks the workspace id and the item id, then copies them into the
 * fragment arguments together with the optional user ids, management type, transition coordinates
 * and color. A back press asks the fragment, found by tag, to animate its toolbar away. When
 * onAnimationHidden is called, the activity finishes with no window transition.
 */
package com.zallano.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.BundleFactory
import com.zallano.ui.fragments.AddUserFragment
import app.observers.FragmentHostActivity

class AddUserActivity : FragmentHostActivity(), AddUserFragment.AddUserListener {
    /**
     * The back listener in onCreate looks the fragment up by this same literal, so the two strings
     * must change together.
     */
    override fun getFragmentTag(): String? =
        "add_user_fragment_tag"

    override fun createFragment(): Fragment {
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

        val idExtras = intent?.extras
        // As with the workspace id, an absent key and an explicit -1 both reach the -1 check and
        // throw.
        val id = idExtras?.getLong("extras.id", -1L)
        if (idExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.id")
        }
        if (id == null) {
            throw IllegalArgumentException("argument for extras.id is null")
        }
        if (id == -1L) {
            throw IllegalArgumentException("argument for key extras.id - is invalid (-1)")
        }

        // These extras are not checked: a missing user id array stays null, and the ints fall back
        // to 0, or to -1 for the coordinates.
        val userIds = intent.getLongArrayExtra("extras.user_ids")
        val usersManagementType = intent.getIntExtra("extras.users_management_type", 0)
        val transitionViewX = intent.getIntExtra("extras.transition_view_x", -1)
        val transitionViewY = intent.getIntExtra("extras.transition_view_y", -1)
        val color = intent.getIntExtra("extras.color", 0)

        val arguments = BundleFactory.ofLong("extras.workspace_id", workspaceId)
        arguments.putLong("extras.id", id)
        arguments.putLongArray("extras.user_ids", userIds)
        arguments.putInt("extras.users_management_type", usersManagementType)
        arguments.putInt("extras.transition_view_x", transitionViewX)
        arguments.putInt("extras.transition_view_y", transitionViewY)
        arguments.putInt("extras.color", color)
        val fragment: Fragment = AddUserFragment()
        fragment.arguments = arguments
        return fragment
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both the enter and exit animation suppresses the default window animation
        // when the activity closes.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press hides the toolbar with an animation when the fragment is shown
        addBackListener {
            (supportFragmentManager.findFragmentByTag("add_user_fragment_tag") as? AddUserFragment)?.let { fragment ->
                fragment.animateToolbarReveal(false)
                // Reports the back press as handled when the fragment exists; if the lookup fails,
                // let is skipped and null == true gives false.
                true
            } == true
        }
    }

    override fun onAnimationHidden() {
        // Finishing here, after the hide animation, rather than in the back listener lets the
        // toolbar animation play before the activity closes.
        finish()
    }
}
