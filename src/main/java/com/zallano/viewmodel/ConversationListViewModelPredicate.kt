/*
 * Decides whether a broadcast Intent should reload the conversation list for one workspace.
 * Session broadcasts always pass, model state and draft broadcasts also need a conversation id
 * other than -1, and other actions must carry this workspace id. The extension helpers throw
 * IllegalArgumentException, naming the action, when extras are absent or the workspace id is -1.
 */
package com.zallano.viewmodel

import android.content.Intent

class ConversationListViewModelPredicate(
  private val workspaceId: Long,
) : (Intent) -> Boolean {
  override fun invoke(intent: Intent): Boolean = when (intent.action) {
    "/v3.9/users/get_session_user" -> true
    "model_state_changed" -> {
      // The conversation id is checked first, so -1 returns false without requiring a workspace
      // id.
      val conversationId = intent.getLongArgument("extras.conversation_id")
      conversationId != -1L && intent.requireLongArgument("extras.workspace_id") == workspaceId
    }
    "draft_updated" -> {
      // Here the workspace id is checked first, so a missing one throws even without a
      // conversation id.
      intent.requireLongArgument("extras.workspace_id") == workspaceId &&
          intent.getLongArgument("extras.conversation_id") != -1L
    }
    "session_updated" -> true
    else -> intent.requireLongArgument("extras.workspace_id") == workspaceId
  }

  private fun Intent.withAction(message: String): String =
      action?.let { "$it - $message" } ?: message

  private fun Intent.getLongArgument(key: String): Long {
    val bundle = extras
    // Bundle.getLong returns -1 for a missing key, so an absent argument reads as -1.
    val value: Long? = bundle?.getLong(key, -1L)
    if (bundle == null) {
      throw IllegalArgumentException(withAction("bundle is null for $key"))
    }
    if (value == null) {
      throw IllegalArgumentException(withAction("argument for $key is null"))
    }
    return value
  }

  // Same as getLongArgument, but -1 is rejected as well.
  private fun Intent.requireLongArgument(key: String): Long {
    val value = getLongArgument(key)
    if (value == -1L) {
      throw IllegalArgumentException("${withAction("argument for key $key")} - is invalid (-1)")
    }
    return value
  }
}
