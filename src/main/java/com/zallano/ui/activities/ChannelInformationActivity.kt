/*
 * Opens the channel information screen for one channel. createIntent stores the user, workspace
 * and channel IDs as extras, and createFragment checks them and passes them on as
 * ChannelInformationFragment arguments under the same keys. Intent extras and fragment arguments
 * therefore share key names, so a key renamed in one place must be renamed in all three.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ChannelInformationFragment
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

class ChannelInformationActivity : FragmentHostActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, channelId: Long): Intent {
            // Uses putArguments under the alias withExtras to put the three IDs on the intent as
            // extras.
            return Intent(
                context,
                ChannelInformationActivity::class.java
            ).withExtras(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId
            )
        }
    }

    override fun createFragment(): Fragment {
        // A missing key reads as -1 and fails the require below; only a null extras bundle throws
        // from the elvis.
        val currentUserId: Long = intent?.extras?.getLong("extras.current_user_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceId: Long = intent?.extras?.getLong("extras.workspace_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val channelId: Long = intent?.extras?.getLong("extras.channel_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.channel_id")
        require(channelId != -1L) { "argument for key extras.channel_id - is invalid (-1)" }

        // Gives the fragment the same key names the intent used, so the fragment can read them
        // without translating keys.
        return ChannelInformationFragment().withArguments(
            "extras.current_user_id" to currentUserId,
            "extras.workspace_id" to workspaceId,
            "extras.channel_id" to channelId
        )
    }
}
