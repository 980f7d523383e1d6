/*
 * Hosts PostCloseFragment for one post, copying four ids from the launching intent into the
 * fragment's arguments under the same key strings. Every id is required, so the screen fails with
 * IllegalArgumentException when the extras bundle is absent or any id is missing or -1.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.PostCloseFragment
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments

class PostCloseActivity : FragmentHostActivity() {

  override fun createFragment(): Fragment {
    // The reads run in this order, so when several ids are absent the error names the current user
    // id first.
    val currentUserId = requireLongExtra("extras.current_user_id")
    val workspaceId = requireLongExtra("extras.workspace_id")
    val channelId = requireLongExtra("extras.channel_id")
    val postId = requireLongExtra("extras.post_id")

    return PostCloseFragment().apply {
      withArguments(
          "extras.current_user_id" to currentUserId,
          "extras.workspace_id" to workspaceId,
          "extras.channel_id" to channelId,
          "extras.post_id" to postId
      )
    }
  }

  // Reads a required long extra; -1 marks a missing value and is rejected.
  private fun requireLongExtra(key: String): Long {
    val bundle = intent?.extras
    val value = bundle?.getLong(key, -1L)
    if (bundle == null) {
      throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
      throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
      throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
  }
}
