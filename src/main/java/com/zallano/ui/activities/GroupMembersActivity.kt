/*
 * Builds a GroupMembersFragment from the launch intent's extras. createFragment copies six values
 * under the same keys into a fresh arguments Bundle. The current user, workspace and channel ids
 * are required: missing extras, or any of those equal to -1, throws IllegalArgumentException.
 */
package com.zallano.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.ui.fragments.GroupMembersFragment

class GroupMembersActivity : FragmentHostActivity() {
	companion object {
		/** The "no value" marker of the ids this screen takes (as AbsRecipientsFragment.NO_VALUE). */
		const val NO_VALUE = 0
	}

	override fun createFragment(): Fragment {
		val extras = intent?.extras
			?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
		// Each required id defaults to -1 when its key is missing, so absence and an explicit -1
		// fail alike.
		val currentUserId = extras.getLong("extras.current_user_id", -1L)
		require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val workspaceId = extras.getLong("extras.workspace_id", -1L)
		require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
		val channelId = extras.getLong("extras.channel_id", -1L)
		require(channelId != -1L) { "argument for key extras.channel_id - is invalid (-1)" }
		// The post and group ids are optional and pass on as -1 when absent. The group name passes
		// on as null.
		val postId = extras.getLong("extras.post_id", -1L)
		val groupId = extras.getLong("extras.group_id", -1L)
		val groupName = intent.getStringExtra("extras.group_name")
		val arguments = Bundle()
		arguments.putLong("extras.current_user_id", currentUserId)
		arguments.putLong("extras.workspace_id", workspaceId)
		arguments.putLong("extras.channel_id", channelId)
		arguments.putLong("extras.post_id", postId)
		arguments.putLong("extras.group_id", groupId)
		arguments.putString("extras.group_name", groupName)
		val fragment: Fragment = GroupMembersFragment()
		fragment.arguments = arguments
		return fragment
	}
}
