/*
 * Turns launch intent extras into arguments for an EmailLoopInFragment. createIntent in the
 * companion writes five extras under fixed keys. createFragment reads the same keys back into a
 * fresh Bundle and sets it on the fragment, so the two key lists must stay in step. Only the
 * workspace id is required. The other ids pass through as -1 when absent.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.util.putArguments as withExtras
import com.zallano.ui.fragments.EmailLoopInFragment

class EmailLoopInActivity : FragmentHostActivity() {

    override fun createFragment(): Fragment {
        // With no extras bundle at all, this throws IllegalArgumentException before any key is
        // read.
        val extras = intent?.extras
            ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        val workspaceId = extras.getLong("extras.workspace_id", -1L)
        // -1 is both the default for a missing key and the rejected value, so an absent workspace
        // id also fails here.
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        // These three ids are optional. A missing key yields -1, which is copied into the
        // arguments unchanged.
        val channelId = extras.getLong("extras.channel_id", -1L)
        val postId = extras.getLong("extras.post_id", -1L)
        val conversationId = extras.getLong("extras.conversation_id", -1L)
        // This is read as a String, so it is null when absent, and the null is stored as is by
        // putString.
        val modelType = intent.getStringExtra("extras.model_type")
        val arguments = Bundle()
        arguments.putLong("extras.workspace_id", workspaceId)
        arguments.putLong("extras.channel_id", channelId)
        arguments.putLong("extras.post_id", postId)
        arguments.putLong("extras.conversation_id", conversationId)
        arguments.putString("extras.model_type", modelType)
        val fragment: Fragment = EmailLoopInFragment()
        fragment.arguments = arguments
        return fragment
    }

    // Intent Builder
    companion object IntentFactory {
        @JvmStatic
        fun createIntent(
            context: Context,
            workspaceId: Long,
            channelId: Long,
            postId: Long,
            conversationId: Long,
            modelType: String?
        ): Intent {
            val intent = Intent(context, EmailLoopInActivity::class.java)
            // withExtras is putArguments imported under another name. Keys here must match those
            // read in createFragment.
            intent.withExtras(
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId,
                "extras.conversation_id" to conversationId,
                "extras.model_type" to modelType,
            )
            return intent
        }
    }
}
