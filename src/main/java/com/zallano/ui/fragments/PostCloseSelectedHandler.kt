package com.zallano.ui.fragments

import android.content.Intent
import com.zallano.ui.activities.PostCloseActivity
import com.zallano.ui.util.composer.core.SubmitComposer
import intents.withExtras

class PostCloseSelectedHandler(
        private val receiver: PostDetailFragment
) : () -> Unit {
    override fun invoke() {
        val c = receiver.actionHolder
        val context = c.context
        val userId = c.parentId
        val workspaceId = c.workspaceId
        val threadId = c.threadId
        val type = c.postId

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
        val composer = receiver.composerFragment.composer as SubmitComposer?
        if (composer != null) {
            composer.draft.clear()
            composer.reset()
        }
    }
}
