/*
 * Starts and hosts the post-creation screen: createIntent writes the user, workspace, channel and
 * post ids, and createFragment reads them back and passes them to PostCreateFragment under the
 * same keys. Only the user and workspace ids are mandatory. The channel and post ids default to -1
 * in createIntent and are passed through unchanged, so the fragment receives -1 for either one
 * that is left out.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.PostCreateFragment
import kotlin.jvm.JvmStatic
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

class PostCreateActivity : FragmentHostActivity() {

  override fun createFragment(): Fragment {
    val currentUserId = requireLongExtra("extras.current_user_id")
    val workspaceId = requireLongExtra("extras.workspace_id")
    // Passing rejectUndefined = false lets -1 through: createIntent(ctx, 5, 7) yields channel -1
    // and post -1, and both reach the fragment as -1.
    val channelId = requireLongExtra("extras.channel_id", rejectUndefined = false)
    val postId = requireLongExtra("extras.post_id", rejectUndefined = false)

    return PostCreateFragment().apply {
      withArguments(
          "extras.current_user_id" to currentUserId,
          "extras.workspace_id" to workspaceId,
          "extras.channel_id" to channelId,
          "extras.post_id" to postId
      )
    }
  }

  // Reads a long extra that must be present; -1 marks a missing value and is rejected
  // unless the extra is allowed to stay undefined.
  private fun requireLongExtra(key: String, rejectUndefined: Boolean = true): Long {
    val bundle = intent?.extras
    val value = bundle?.getLong(key, -1L)
    if (bundle == null) {
      throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
      throw IllegalArgumentException("argument for $key is null")
    }
    if (rejectUndefined && value == -1L) {
      throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
  }

  companion object Starter {
    /** The starter under the name Java callers use for a companion. */
    @JvmField val Companion: Starter = this

    /** [createIntent] for a post in the given channel. */
    fun newInstance(context: Context, currentUserId: Long, workspaceId: Long, channelId: Long): Intent =
      createIntent(context, currentUserId, workspaceId, channelId)

    /**
     * JvmStatic exposes createIntent as a static Java method, and JvmOverloads generates Java
     * overloads that drop postId, then channelId, from the end, each defaulting to -1.
     */
    @JvmStatic
    @JvmOverloads
    fun createIntent(context: Context,
                     currentUserId: Long, workspaceId: Long,
                     channelId: Long = -1L,
                     postId: Long = -1L
    ): Intent = Intent(context, PostCreateActivity::class.java).apply {
      withExtras(
          "extras.current_user_id" to currentUserId,
          "extras.workspace_id" to workspaceId,
          "extras.channel_id" to channelId,
          "extras.post_id" to postId
      )
    }
  }
}
