/*
 * Hosts the conversation editing screen. createIntent stores the user, workspace and conversation
 * IDs, and createFragment copies them into a bundle for ConversationEditFragment. Unlike the other
 * hosts, it throws nothing on a missing ID.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ConversationEditFragment
import app.BundleFactory
import app.observers.FragmentHostActivity
import com.zallano.util.putArguments as withExtras

class ConversationEditActivity : FragmentHostActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, conversationId: Long): Intent {
            return Intent(context, ConversationEditActivity::class.java).withExtras(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.conversation_id" to conversationId
            )
        }
    }

    /**
     * Missing extras are read as -1 and are not checked.
     */
    override fun createFragment(): Fragment? {
        val currentUserId = intent.getLongExtra("extras.current_user_id", -1)
        val workspaceId = intent.getLongExtra("extras.workspace_id", -1)
        val conversationId = intent.getLongExtra("extras.conversation_id", -1)

        // BundleFactory.of starts the bundle with the user ID, and the other two IDs are added to
        // it.
        val bundle = BundleFactory.of("extras.current_user_id", currentUserId).apply {
            putLong("extras.workspace_id", workspaceId)
            putLong("extras.conversation_id", conversationId)
        }

        val fragment = ConversationEditFragment().apply {
            arguments = bundle
        }

        // A missing conversation ID (-1) makes this return null instead of the fragment; with ID 9
        // the fragment is returned.
        return if (conversationId == -1L) {
            null
        } else {
            fragment
        }
    }
}
