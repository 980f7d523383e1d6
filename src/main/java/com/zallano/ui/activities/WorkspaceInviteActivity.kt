/*
 * Hosts WorkspaceInviteFragment and passes it the current user and workspace ids from the intent
 * built by createIntent. Back presses first walk back through the fragment's own child back stack,
 * and the activity's default back handling runs only at its root.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallano.R
import com.zallano.ui.fragments.WorkspaceInviteFragment
import app.observers.FragmentHostActivity
import com.zallano.util.putArguments as withExtras

class WorkspaceInviteActivity : FragmentHostActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long): Intent {
            val intent = Intent(context, WorkspaceInviteActivity::class.java)
            intent.withExtras(
                    "extras.current_user_id" to currentUserId,
                    "extras.workspace_id" to workspaceId)
            return intent
        }
    }

    override fun createFragment(): Fragment? {
        // Missing ids default to -1 and are forwarded as they are.
        val currentUserId = intent.getLongExtra("extras.current_user_id", -1L)
        val workspaceId = intent.getLongExtra("extras.workspace_id", -1L)
        val bundle = Bundle()
        bundle.putLong("extras.current_user_id", currentUserId)
        bundle.putLong("extras.workspace_id", workspaceId)
        return WorkspaceInviteFragment().apply { arguments = bundle }
    }

    override fun onBackPressed() {
        val contentFragment = supportFragmentManager.findFragmentById(R.id.frame)
        // The elvis operator binds tighter than >, so a missing fragment counts as 0 entries. With
        // 3 child entries one press pops to 2; with 1 or 0 the press falls through to super, so
        // the first child entry is never popped here.
        if (contentFragment?.childFragmentManager?.backStackEntryCount ?: 0 > 1) {
            contentFragment?.childFragmentManager?.popBackStack()
            return
        }

        super.onBackPressed()
    }
}
