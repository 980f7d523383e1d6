/*
 * Hosts the modal screen that creates or edits a channel. createIntent stores the IDs, an optional
 * field target and an EditMode, and createFragment checks them and forwards them unchanged to
 * ChannelManagementFragment. Here channel ID -1 is valid and stands for creation, while a missing
 * mode extra is an error.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ChannelManagementFragment
import app.observers.EditMode
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

class ChannelManagementActivity : FragmentHostActivity() {

    companion object {
        /**
         * The mode default is computed from channelId, so createIntent(ctx, 1, 2) gives CREATE
         * with channel -1, and createIntent(ctx, 1, 2, 7) gives EDIT; a caller can still pass an
         * explicit mode that contradicts the ID.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            currentUserId: Long,
            workspaceId: Long,
            channelId: Long = -1,
            target: ChannelManagementTarget? = null,
            channelManagementMode: EditMode =
                if (channelId == -1L) {
                    EditMode.CREATE
                } else {
                    EditMode.EDIT
                }
        ): Intent {
            return Intent(
                context,
                ChannelManagementActivity::class.java
            ).withExtras(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.target" to target,
                "extras.channel_management_mode" to channelManagementMode
            )
        }
    }

    /**
     * Reports the screen as modal to FragmentHostActivity.
     */
    override fun isModal(): Boolean {
        return true
    }

    override fun createFragment(): Fragment {
        val currentUserId: Long = intent?.extras?.getLong("extras.current_user_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val workspaceId: Long = intent?.extras?.getLong("extras.workspace_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")
        require(workspaceId != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        // -1 is allowed here: it means a new channel is being created
        val channelId: Long = intent?.extras?.getLong("extras.channel_id", -1) ?: throw IllegalArgumentException("bundle is null for extras.channel_id")
        // The target is optional, so the nullable cast yields null when createIntent was called
        // without one.
        val target = intent.getSerializableExtra("extras.target") as ChannelManagementTarget?

        val modeIntent = intent
        val modeBundle = modeIntent?.extras
        val modeExtra = modeBundle?.getSerializable("extras.channel_management_mode")
        // The bundle is checked before the mode value so that the error names the actual cause;
        // both messages are prefixed with the intent action when there is one.
        if (modeBundle == null) {
            val message = "bundle is null for extras.channel_management_mode"
            val action = modeIntent?.action
            throw IllegalArgumentException(if (action != null) "$action - $message" else message)
        }
        if (modeExtra == null) {
            val message = "argument for extras.channel_management_mode is null"
            val action = modeIntent?.action
            throw IllegalArgumentException(if (action != null) "$action - $message" else message)
        }
        // The cast fails if the extra was stored as some other Serializable type.
        val channelManagementMode = modeExtra as EditMode

        return ChannelManagementFragment().withArguments(
            "extras.current_user_id" to currentUserId,
            "extras.workspace_id" to workspaceId,
            "extras.channel_id" to channelId,
            "extras.target" to target,
            "extras.channel_management_mode" to channelManagementMode
        )
    }

    /**
     * Each target has an Int value, 1 for the name and 2 for the description.
     */
    enum class ChannelManagementTarget(val value: Int) {
        NAME(1),
        DESCRIPTION(2)
    }
}
