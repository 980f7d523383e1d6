package com.zallano.ui.fragments

import android.content.Intent
import com.zallano.ui.activities.PostCloseActivity
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.util.putArguments as withExtras

class PostCloseSelectedHandler(
        private val receiver: PostDetailFragment
) : () -> Unit {
    override fun invoke() {
        val c = receiver.actionHolder
        val context = c.context
        val userId = c.workspaceId
        val workspaceId = c.threadId
        val threadId = c.channelId
        val type = c.commentId

        val intent = Intent(context, PostCloseActivity::class.java)

        intent.withExtras(
                "extras.current_user_id" to userId,
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to threadId,
                "extras.post_id" to type
        )

        // The result comes back to c.fragment's onActivityResult with request code 100.
        c.fragment.startActivityForResult(intent, 100)

        receiver.composerFragment.collapse()
        val composer = receiver.composerFragment.composer as SubmitComposer<*>?
        if (composer != null) {
            composer.draftController.clear()
            composer.resetState()
        }
    }
}
