/*
 * Hosts one fragment chosen from three IDs that createIntent stores as intent extras and
 * createFragment reads back under the same keys. createFragment checks the IDs, then uses the
 * channel ID to choose an inbox, saved or channel-detail fragment. onProvideAssistContent gives
 * the assist framework a web URI taken from the first attached fragment that implements
 * AvatarSource.
 */
package com.zallano.ui.activities

import android.app.assist.AssistContent
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ChannelDetailFragment
import com.zallano.ui.fragments.InboxFragment
import com.zallano.ui.fragments.SavedFragment
import app.observers.FragmentHostActivity
import app.util2.AvatarSource

class ChannelDetailActivity : FragmentHostActivity() {

    override fun createFragment(): Fragment {
        // getLong returns -1 when the key is absent, and the elvis throw fires only when the whole
        // extras bundle is null, so require is what rejects a missing key; for example, an intent
        // with no workspace_id extra fails at the second require.
        val currentUserId: Long = intent?.extras?.getLong("extras.current_user_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceId: Long = intent?.extras?.getLong("extras.workspace_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val channelId: Long = intent?.extras?.getLong("extras.channel_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.channel_id")
        require(channelId != -1L) { "argument for key extras.channel_id - is invalid (-1)" }

        // The negative IDs -11 and -10 select the inbox and saved screens; any other ID, such as
        // 42, opens ChannelDetailFragment for that channel.
        return when (channelId) {
            -11L -> InboxFragment.newInstance(currentUserId, workspaceId)
            -10L -> SavedFragment.newInstance(currentUserId, workspaceId)
            else -> ChannelDetailFragment.newInstance(currentUserId, workspaceId, channelId, true)
        }
    }

    override fun onProvideAssistContent(outContent: AssistContent) {
        super.onProvideAssistContent(outContent)

        // Keeps only fragments that implement AvatarSource, in fragment manager order, so the
        // first one found supplies the URI; with none, webUri keeps whatever super set.
        val avatarSources = supportFragmentManager.fragments.mapNotNull {
            if (it is AvatarSource) {
                return@mapNotNull it
            }
            return@mapNotNull null
        }

        val avatarSource = avatarSources.firstOrNull()
        if (avatarSource != null) {
            outContent.webUri = avatarSource.uri
        }
    }

    /** Why the screen shows no channel. */
    /** The screen's modes in the order ChannelDetailLoader counts them (from 1): empty, threads intro, preview and
     * archived, each plain and for an admin or creator, then the three error states. */
    enum class ChannelDetailMode { REGULAR, MUTABLE, BANNER, BANNER_CREATOR, BANNER_ADMIN, PREVIEW, PREVIEW_MUTABLE, ARCHIVED, ARCHIVED_MUTABLE, NO_ACCESS, NOT_FOUND, ERROR }

    companion object {
        /**
         * Passing -1 for any ID here makes createFragment throw when the activity starts.
         */
        @JvmStatic
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, channelId: Long): Intent =
            Intent(context, ChannelDetailActivity::class.java)
                .putExtra("extras.current_user_id", currentUserId)
                .putExtra("extras.workspace_id", workspaceId)
                .putExtra("extras.channel_id", channelId)
    }
}
