/*
 * Opens a destination picker for a user, workspace and channel. buildIntent writes the three ids
 * under the same keys that createFragment reads back and copies into the
 * SelectDestinationFragment's arguments.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import app.util2.IntentExtras
import com.zallano.ui.fragments.SelectDestinationFragment

class SelectDestinationActivity : FragmentHostActivity() {
  companion object {
    /** The starter, for Java callers that build the intent through it. */
    @JvmField val INTENT_BUILDER: Companion = this

    @JvmStatic
    fun buildIntent(context: Context, currentUserId: Long, workspaceId: Long, channelId: Long): Intent {
      val intent = Intent(context, SelectDestinationActivity::class.java)
      IntentExtras.putExtras(intent,
                                "extras.current_user_id" to currentUserId,
                                "extras.workspace_id" to workspaceId,
                                "extras.channel_id" to channelId)
      return intent
    }
  }

  /**
   * A missing bundle throws. The user and workspace ids must differ from -1, but the channel id is
   * copied as it is read, so a missing key reaches the fragment as -1.
   */
  override fun createFragment(): Fragment {
    val currentUserId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.current_user_id" }.getLong("extras.current_user_id", -1L)
    require(currentUserId != -1L) {"argument for key " + "extras.current_user_id" + " - is invalid (-1)" }

    val workspaceId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.workspace_id" }.getLong("extras.workspace_id", -1L)
    require(workspaceId != -1L) {"argument for key " + "extras.workspace_id" + " - is invalid (-1)" }

    val channelId = requireNotNull(intent?.extras) { "bundle is null for " + "extras.channel_id" }.getLong("extras.channel_id", -1L)

    val arguments = Bundle()
    arguments.putLong("extras.current_user_id", currentUserId)
    arguments.putLong("extras.workspace_id", workspaceId)
    arguments.putLong("extras.channel_id", channelId)
    val fragment = SelectDestinationFragment()
    fragment.arguments = arguments
    return fragment
  }
}
