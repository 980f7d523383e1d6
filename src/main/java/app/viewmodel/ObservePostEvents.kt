/*
 * Sends a post-detail intent once a matching post is inserted, and reads required extras out of
 * event intents. observePostEvents collects post_inserted and post_discarded events. While pending
 * is set, a non-draft insertion in the given workspace is sent through mutableWorkspaceAvatar as a
 * PostDetailActivity intent, and pending is cleared. requireLongExtra and requireBooleanExtra
 * throw IllegalArgumentException, with the intent action as a message prefix, for a missing bundle
 * and, for longs, a -1 value.
 */
package app.viewmodel

import android.content.Intent
import com.zallano.ui.activities.PostDetailActivity

private suspend fun MainNavigationViewModel.observePostEvents(userId: Long, workspaceId: Long) {
    createAppFlow("post_inserted", "post_discarded").collect {
        if (pending && it.action == "post_inserted" &&
            workspaceId == it.requireLongExtra("extras.workspace_id")) {
            if (!it.requireBooleanExtra("extras.draft")) {
                val channelId = it.requireLongExtra("extras.channel_id")
                val postId = it.requireLongExtra("extras.post_id")
                mutableWorkspaceAvatar.send(PostDetailActivity.createIntent(
                    application, userId, workspaceId, channelId, postId
                ))
                pending = false
            }
        }
    }
}

// Prefixes the intent action, when present, to an error message.
private fun Intent?.withAction(message: String): String {
    val action = this?.action ?: return message
    return "$action - $message"
}

internal fun Intent?.requireLongExtra(key: String): Long {
    val extras = this?.extras
    // -1 is the default for an absent key, so a missing extra fails the -1 check below, as does a
    // stored value of -1.
    val value: Long? = extras?.getLong(key, -1L)
    if (extras == null) {
        throw IllegalArgumentException(withAction("bundle is null for $key"))
    }
    if (value == null) {
        throw IllegalArgumentException(withAction("argument for $key is null"))
    }
    if (value == -1L) {
        throw IllegalArgumentException("${withAction("argument for key $key")} - is invalid (-1)")
    }
    return value
}

private fun Intent?.requireBooleanExtra(key: String): Boolean {
    val extras = this?.extras
    // getBoolean returns false for an absent key, so a missing flag reads as false rather than
    // failing.
    val value: Boolean? = extras?.getBoolean(key)
    if (extras == null) {
        throw IllegalArgumentException(withAction("bundle is null for $key"))
    }
    if (value == null) {
        throw IllegalArgumentException(withAction("argument for $key is null"))
    }
    return value
}
