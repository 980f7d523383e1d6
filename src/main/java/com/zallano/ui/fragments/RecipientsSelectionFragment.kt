/*
 * Fills in the hooks of AbsRecipientsFragment with ids from the fragment arguments, a
 * RecipientAdapter and the recipients title. Choosing the done menu item splits the shared
 * selection into user ids and group ids, returns them as a RESULT_OK intent and finishes the host
 * activity.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.ui.adapters.BaseItemAdapter
import app.ui.adapters.RecipientAdapter
import com.bumptech.glide.Glide
import com.zallano.R

/**
 * Lets the user pick recipients and returns the selected user and group ids to the calling activity.
 */
class RecipientsSelectionFragment : AbsRecipientsFragment() {

    private var currentUserId: Long = -1L
    private var workspaceId: Long = -1L
    private var channelId: Long = -1L
    private var postId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chipsHint = getString(R.string.tag_recipient_text_empty)
        // The safe call does nothing while the chips view is still null.
        mRecipientChipsView?.setHint(chipsHint)

        // Missing keys give -1; the user and workspace keys are the same strings as
        // JoinChannelsFragment's constants.
        requireArguments().let {
            currentUserId = it.getLong("extras.current_user_id", -1L)
            workspaceId = it.getLong("extras.workspace_id", -1L)
            channelId = it.getLong("extras.channel_id", -1L)
            postId = it.getLong("extras.post_id", -1L)
        }
    }

    override fun getChannelId() = channelId

    override fun getCurrentUserId() = currentUserId

    override fun getPostId() = postId

    override fun createAdapter(): BaseItemAdapter {
        // The adapter gets the same selection object that the done action reads, so picks made in
        // the list are what gets returned.
        return RecipientAdapter(Glide.with(this), selection)
    }

    override fun getTitle(): String {
        return getString(R.string.recipients)
    }

    override fun getWorkspaceId() = workspaceId

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The done item is added after whatever items the superclass inflates.
        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // pair.first holds the user ids and pair.second the group ids, matching the extras below.
                val pair = selection.splitRecipientIds()

                val intent = Intent().apply {
                    putExtra("extras.selected_users", pair.first)
                    putExtra("extras.selected_groups", pair.second)
                }

                // Finishing right after setResult hands the intent back to the caller; returning
                // true marks the item as handled.
                requireActivity().apply {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getRecipientsMode(): Int {
        return 0
    }
}
