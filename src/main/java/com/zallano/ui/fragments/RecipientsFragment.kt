/*
 * Recipient picker screen. It reads the current user, workspace, channel and post ids from its
 * arguments and hands them, with a title, to the recipients base fragment. It builds a
 * Glide-backed adapter wired to the base's selector. When Done is chosen, the selected user and
 * group ids go back to the hosting activity as an OK result, and the activity finishes.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.ui.adapters.BaseRecipientsAdapter
import com.zallano.ui.adapters.RecipientsAdapter

class RecipientsFragment : AbsRecipientsFragment() {

    /**
     * Each id stays -1 until onCreate reads the arguments, and also stays -1 when its key is
     * absent.
     */
    private var currentUserId = -1L
    private var workspaceId = -1L
    private var channelId = -1L
    private var postId = -1L

    override fun getCurrentUserId() = currentUserId

    override fun getWorkspaceId() = workspaceId

    override fun getChannelId() = channelId

    override fun getPostId() = postId

    override fun getTitle() = getString(R.string.recipients)

    override fun getLayoutRes() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call skips setting the hint when the chips view is null.
        emptyHint = getString(R.string.tag_recipient_text_empty)
        mRecipientChipsView?.setHint(emptyHint)

        // requireArguments throws if the fragment has no arguments bundle.
        val args = requireArguments()
        currentUserId = args.getLong("extras.current_user_id", -1)
        workspaceId = args.getLong("extras.workspace_id", -1)
        channelId = args.getLong("extras.channel_id", -1)
        postId = args.getLong("extras.post_id", -1)
    }

    override fun createAdapter(): BaseRecipientsAdapter {
        return RecipientsAdapter(
            glide = Glide.with(this),
            selector = recipientsSelector
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            // The selector returns a pair whose first part is put under the users extra and second
            // under the groups extra.
            val recipients = recipientsSelector.getSelectedIds()

            val resultIntent = Intent()
            resultIntent.putExtra("extras.selected_users", recipients.first)
            resultIntent.putExtra("extras.selected_groups", recipients.second)

            val activity: Activity = requireActivity()
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
