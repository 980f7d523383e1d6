/*
 * Hosts the post-detail screen and builds the intents and back stacks that open it. createFragment
 * validates the launching extras, keeps the user, workspace and channel ids in fields, makes the
 * post's workspace the stored default, optionally runs a PostDetailAction, and passes everything
 * to PostDetailFragment. onPrepareUpNavigation copies those fields onto the up intent, so it
 * depends on createFragment having run first.
 */
package com.zallano.ui.activities

import android.app.assist.AssistContent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import com.zallano.Twist
import com.zallano.ui.fragments.PostDetailFragment
import app.ui.common.NavigationTarget
import kotlin.jvm.JvmStatic
import app.model.Channel
import com.zallano.model.InboxType
import app.observers.FragmentHostActivity
import app.observers.PostDetailAction
import app.util2.AvatarSource
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

class PostDetailActivity : FragmentHostActivity() {

  /**
   * These start at -1 and are filled by createFragment; until then onPrepareUpNavigation writes -1
   * into the parent intent.
   */
  var currentUserId = -1L
  var workspaceId = -1L
  var channelId = -1L

  override fun onPrepareUpNavigation(intent: Intent) {
    intent
        .putExtra("extras.current_user_id", currentUserId)
        .putExtra("extras.workspace_id", workspaceId)
        .putExtra("extras.channel_id", channelId)
  }

  override fun createFragment(): Fragment {
    currentUserId = requireLongExtra("extras.current_user_id")
    workspaceId = requireLongExtra("extras.workspace_id")
    channelId = requireLongExtra("extras.channel_id")

    val postId = requireLongExtra("extras.post_id")
    // The comment id may stay -1, which is createIntent's default.
    val commentId = requireLongExtra("extras.comment_id", rejectUndefined = false)
    // The channel is optional and stays null when the extra is absent.
    val channel = intent.getParcelableExtra<Channel>("extras.channel")

    val startEventBundle = intent?.extras
    // getBoolean returns false for an absent key, so only a missing bundle can fail here;
    // createIntent defaults startEvent to false.
    val startEventValue = startEventBundle?.getBoolean("extras.start_event")
    if (startEventBundle == null) {
      throw IllegalArgumentException("bundle is null for extras.start_event")
    }
    if (startEventValue == null) {
      throw IllegalArgumentException("argument for extras.start_event is null")
    }
    val startEvent: Boolean = startEventValue

    // The cast yields null when the extra is absent but throws ClassCastException for a value of
    // another type.
    val inboxType = intent.getSerializableExtra("extras.inbox_type") as InboxType?

    // Switch the stored workspace when the post belongs to another one.
    with(Twist.getStorage()) {
      val hasDefaultWorkspace = defaultWorkspaceId == workspaceId

      // On a mismatch, with a stored default of 3 and a workspaceId of 8, the default becomes 8
      // and drawerLearned is set true; a match leaves storage untouched.
      if (!hasDefaultWorkspace) {
        defaultWorkspaceId = workspaceId
        drawerLearned = true
      }
    }

    // The action runs before the fragment exists, once per createFragment call.
    if (startEvent) runAction(PostDetailAction(this, postId))

    return PostDetailFragment().apply {
      // The qualified references read the activity's just-set fields rather than resolving against
      // the fragment receiver of apply.
      withArguments(
          "extras.current_user_id" to this@PostDetailActivity.currentUserId,
          "extras.workspace_id" to this@PostDetailActivity.workspaceId,
          "extras.channel_id" to this@PostDetailActivity.channelId,
          "extras.post_id" to postId,
          "extras.comment_id" to commentId,
          "extras.channel" to channel,
          "extras.inbox_type" to inboxType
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

  // Proposes the web URI of the first `AvatarSource` fragment to the assist receiver.
  override fun onProvideAssistContent(outContent: AssistContent) {
    super.onProvideAssistContent(outContent)

    val fragments = supportFragmentManager.fragments.mapNotNull { it as? AvatarSource }
    // With no AvatarSource fragment attached, webUri keeps whatever super set.
    fragments.firstOrNull()?.let {
      outContent.webUri = it.uri
    }
  }

  companion object Starter {
    /** The starter under the name Java callers use for a companion. */
    @JvmField val Companion: Starter = this

    /**
     * JvmOverloads gives Java callers overloads that drop trailing defaults, from inboxType back
     * to commentId.
     */
    @JvmStatic
    @JvmOverloads
    fun createIntent(
      context: Context,
      currentUserId: Long,
      workspaceId: Long,
      channelId: Long,
      postId: Long,
      commentId: Long = -1L,
      highlightPostContent: Boolean = false,
      channel: Channel? = null,
      startEvent: Boolean = false,
      inboxType: InboxType? = null
    ): Intent = Intent(context, PostDetailActivity::class.java).apply {
      withExtras(
          "extras.current_user_id" to currentUserId,
          "extras.workspace_id" to workspaceId,
          "extras.channel_id" to channelId,
          "extras.post_id" to postId,
          "extras.comment_id" to commentId,
          "extras.highlight_post_content" to highlightPostContent,
          "extras.channel" to channel,
          "extras.start_event" to startEvent,
          "extras.inbox_type" to inboxType
      )
    }

    /** [createBackStack] under the name the router's view model calls it by. */
    @JvmOverloads
    fun createTaskStackBuilder(
      context: Context,
      currentUserId: Long,
      workspaceId: Long,
      channelId: Long,
      postId: Long,
      commentId: Long = -1L,
      highlightPostContent: Boolean = false,
      channel: Channel? = null
    ): TaskStackBuilder =
      createBackStack(context, currentUserId, workspaceId, channelId, postId, commentId, highlightPostContent, channel)

    fun createBackStack(
      context: Context,
      currentUserId: Long,
      workspaceId: Long,
      channelId: Long,
      postId: Long,
      commentId: Long = -1L,
      highlightPostContent: Boolean = false,
      channel: Channel? = null,
      startEvent: Boolean = false,
      inboxType: InboxType? = null
    ): TaskStackBuilder {
      // Two channel ids pick special home targets: -11 maps to NoChannelTarget and -10 to
      // AllChannelsTarget, while any other id, such as 42, maps to ChannelTarget(42).
      val target = when (channelId) {
        -11L -> NavigationTarget.NoChannelTarget.INSTANCE
        -10L -> NavigationTarget.AllChannelsTarget.INSTANCE
        else -> NavigationTarget.ChannelTarget(channelId)
      }

      val homeIntent = HomeActivity.createIntent(context, target).apply {
        // Assigning flags replaces any flags that HomeActivity.createIntent set, leaving only
        // FLAG_ACTIVITY_CLEAR_TOP.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
      }

      val postIntent = createIntent(
          context, currentUserId, workspaceId, channelId, postId, commentId,
          highlightPostContent, channel, startEvent, inboxType
      )

      return TaskStackBuilder.create(context).apply {
        // Home's manifest parent chain goes in first and the post intent goes on top, so the post
        // screen opens with home beneath it for back navigation.
        addNextIntentWithParentStack(homeIntent)
        addNextIntent(postIntent)
      }
    }
  }
}
