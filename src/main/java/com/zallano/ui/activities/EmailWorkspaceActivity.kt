/*
 * Hosts a WorkspaceEmailFragment for one workspace. createFragment requires a long
 * extras.workspace_id from the intent and passes it on as the fragment's only argument.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments
import com.zallano.ui.fragments.WorkspaceEmailFragment

class EmailWorkspaceActivity : FragmentHostActivity() {

	override fun createFragment(): Fragment {
		// Missing extras, or a workspace id of -1 (also the default when the key is absent),
		// throws IllegalArgumentException.
		val extras = intent?.extras
			?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
		val workspaceId = extras.getLong("extras.workspace_id", -1L)
		require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
		val fragment = WorkspaceEmailFragment()
		fragment.withArguments(
			"extras.workspace_id" to workspaceId,
		)
		return fragment
	}

}
