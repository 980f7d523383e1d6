/*
 * Turns each ActivityIntent description into an Android Intent for the post detail or post
 * creation screen, passing the user, workspace, channel and post ids. Only the detail intent also
 * carries the inbox type.
 */
package com.zallano.util

import android.content.Context
import android.content.Intent
import com.melnolor.androist.arch.intent.ActivityIntentMapper
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.ui.activities.PostDetailActivity

class TwistActivityIntentMapper(
  private val context: Context,
) : ActivityIntentMapper<ActivityIntent> {
  override fun map(activityIntent: ActivityIntent): Intent = when (activityIntent) {
    is PostDetailActivityIntent -> PostDetailActivity.newIntent(
      context,
      activityIntent.currentUserId,
      activityIntent.workspaceId,
      activityIntent.channelId,
      activityIntent.postId,
      inboxType = activityIntent.inboxType,
    )

    is PostCreateActivityIntent -> PostCreateActivity.newIntent(
      context,
      activityIntent.currentUserId,
      activityIntent.workspaceId,
      activityIntent.channelId,
      activityIntent.postId,
    )

  }
}
