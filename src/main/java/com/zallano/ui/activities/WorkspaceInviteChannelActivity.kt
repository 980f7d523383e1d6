/*
 * Builds WorkspaceInviteChannelFragment through its newInstance factory from the workspace id,
 * user type and channel ids of the launching intent.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.WorkspaceInviteChannelFragment
import app.observers.FragmentHostActivity

class WorkspaceInviteChannelActivity : FragmentHostActivity() {
    companion object {
        const val defaultFlag = 0
    }

    override fun createFragment(): Fragment? {
        val workspaceId = intent.getLongExtra("extras.workspace_id", -1L)
        val userType = intent.getStringExtra("extras.user_type")
        val channels = intent.getLongArrayExtra("extras.channels")
        // The workspace id is -1 when absent, and userType and channels are null when absent.
        return WorkspaceInviteChannelFragment.newInstance(workspaceId, userType, channels)
    }
}
