/*
 * Opens the recipient selection screen for one post and forwards its intent extras unchanged to a
 * RecipientsSelectionFragment as arguments. The four ids are required, and a missing bundle or an
 * id left at the -1 default stops creation with an IllegalArgumentException. The two selection
 * arrays are optional and are passed on as they are, null included.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import app.util2.IntentExtras
import com.zallano.ui.fragments.RecipientsSelectionFragment

class RecipientsActivity : FragmentHostActivity() {
  override fun createFragment(): Fragment {
    // -1 marks an absent key, so a real id of -1 would be rejected as well; for example, with no
    // current user id, getLong returns -1 and the require below throws "argument for key
    // extras.current_user_id - is invalid (-1)".
    val currentUserId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.current_user_id" }.getLong("extras.current_user_id", -1L)
    require(currentUserId != -1L) {"argument for key " + "extras.current_user_id" + " - is invalid (-1)" }

    val workspaceId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.workspace_id" }.getLong("extras.workspace_id", -1L)
    require(workspaceId != -1L) {"argument for key " + "extras.workspace_id" + " - is invalid (-1)" }

    val channelId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.channel_id" }.getLong("extras.channel_id", -1L)
    require(channelId != -1L) {"argument for key " + "extras.channel_id" + " - is invalid (-1)" }

    val postId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.post_id" }.getLong("extras.post_id", -1L)
    require(postId != -1L) {"argument for key " + "extras.post_id" + " - is invalid (-1)" }

    // getLongArrayExtra returns null when the key is absent, and that null is put into the
    // arguments as it is, with no empty array put in its place.
    val selectedUsers = intent.getLongArrayExtra("extras.selected_users")
    val selectedGroups = intent.getLongArrayExtra("extras.selected_groups")

    val fragment = RecipientsSelectionFragment()
    IntentExtras.putArguments(fragment,
                              "extras.current_user_id" to currentUserId,
                              "extras.workspace_id" to workspaceId,
                              "extras.channel_id" to channelId,
                              "extras.post_id" to postId,
                              "extras.selected_users" to selectedUsers,
                              "extras.selected_groups" to selectedGroups)
    return fragment
  }
}
