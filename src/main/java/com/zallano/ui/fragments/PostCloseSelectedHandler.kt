/*
 * Starts the post-close screen and resets the comment composer. The user, workspace, channel and
 * post ids are copied from the action holder into the intent extras, and the activity is launched
 * for a result. The composer is then collapsed, and if it is a SubmitComposer, its draft is
 * cleared and its state reset.
 */
package com.zallano.ui.fragments

import android.content.Intent
import com.zallano.ui.activities.PostCloseActivity
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.util.putArguments as withExtras

class PostCloseSelectedHandler(
        private val receiver: PostDetailFragment
) : () -> Unit {
    override fun invoke() {
        val actionHolder = receiver.actionHolder
        val context = actionHolder.context
        val userId = actionHolder.currentUserId
        val workspaceId = actionHolder.workspaceId
        val channelId = actionHolder.channelId
        val postId = actionHolder.postId

        val intent = Intent(context, PostCloseActivity::class.java)

        intent.withExtras(
                "extras.current_user_id" to userId,
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId
        )

        // The result comes back to actionHolder.fragment's onActivityResult with request code 100.
        actionHolder.fragment.startActivityForResult(intent, 100)

        receiver.composerFragment.collapse()
        // A null composer skips the reset, while a non-null composer of another type makes this
        // cast throw.
        val composer = receiver.composerFragment.composer as SubmitComposer<*>?
        if (composer != null) {
            composer.draftController.clear()
            composer.resetState()
        }
    }
}
