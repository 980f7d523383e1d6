/*
 * Copies the workspace id, user id, name, type and current-user flag from the launching intent
 * into the arguments of a new UserTypeFragment, under the same keys.
 */
package com.zallano.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.UserTypeFragment
import app.observers.FragmentHostActivity

class UserTypeActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        // Missing ids become -1 and a missing flag becomes false. The name and type strings may be
        // null and are stored as null.
        val workspaceId = intent.getLongExtra("extras.workspace_id", -1L)
        val id = intent.getLongExtra("extras.user_id", -1L)
        val name = intent.getStringExtra("extras.user_name")
        val type = intent.getStringExtra("extras.user_type")
        val currentUser = intent.getBooleanExtra("extras.is_current_user", false)

        val bundle = Bundle()
        bundle.putLong("extras.workspace_id", workspaceId)
        bundle.putLong("extras.user_id", id)
        bundle.putString("extras.user_name", name)
        bundle.putString("extras.user_type", type)
        bundle.putBoolean("extras.is_current_user", currentUser)
        return UserTypeFragment().apply { arguments = bundle }
    }
}
