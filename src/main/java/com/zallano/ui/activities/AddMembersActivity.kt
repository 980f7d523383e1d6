/*
 * Launches and hosts an AddMembersFragment for one channel. createIntent packs the workspace id,
 * the channel, the management mode and the members-only flag into the intent under fixed keys.
 * createFragment reads the same four keys back, checks each one, and forwards them under the same
 * keys as fragment arguments. The key strings in both methods must stay identical, because a
 * mismatch shows up as an exception or a default value when the activity builds its fragment.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.AddMembersFragment
import app.model.Channel
import app.observers.EditMode
import app.observers.FragmentHostActivity
import app.util2.IntentExtras

class AddMembersActivity : FragmentHostActivity() {
    companion object {
        /**
         * Produces an intent whose four extras are exactly the ones createFragment reads back.
         */
        fun createIntent(context: Context, workspaceId: Long, channel: Channel, channelManagementMode: EditMode, manageMembersOnly: Boolean): Intent {
            val intent = Intent(context, AddMembersActivity::class.java)
            IntentExtras.withExtras(
                    intent,
                    "extras.workspace_id" to workspaceId,
                    "extras.channel" to channel,
                    "extras.channel_management_mode" to channelManagementMode,
                    "extras.manage_members_only" to manageMembersOnly
            )
            return intent
        }
    }


    override fun createFragment(): Fragment {
        val workspaceIdExtras = intent?.extras
        // A missing key returns the -1 default, so an absent id and an explicit -1 are both
        // rejected below.
        val workspaceId = workspaceIdExtras?.getLong("extras.workspace_id", -1L)
        if (workspaceIdExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.workspace_id")
        }
        if (workspaceId == null) {
            throw IllegalArgumentException("argument for extras.workspace_id is null")
        }
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        // Unlike the other extras, a missing bundle or channel here raises IllegalStateException.
        // A parcelable of another type is treated as missing by the safe cast.
        val extras = intent.extras ?: throw IllegalStateException("arguments are null")
        val channel = extras.getParcelable<Parcelable>("extras.channel") as? Channel
                ?: throw IllegalStateException("argument for extras.channel not found")

        val modeExtras = intent?.extras
        val channelManagementMode = modeExtras?.getSerializable("extras.channel_management_mode")
        if (modeExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.channel_management_mode")
        }
        if (channelManagementMode == null) {
            throw IllegalArgumentException("argument for extras.channel_management_mode is null")
        }
        // A plain cast, so a serializable of any other type throws ClassCastException here rather
        // than IllegalArgumentException.
        val editMode = channelManagementMode as EditMode

        val manageMembersOnlyExtras = intent?.extras
        // getBoolean defaults to false when the key is absent, so an omitted flag reads as false
        // rather than being rejected; the null check below only fires when the bundle itself is
        // null.
        val manageMembersOnly = manageMembersOnlyExtras?.getBoolean("extras.manage_members_only")
        if (manageMembersOnlyExtras == null) {
            throw IllegalArgumentException("bundle is null for extras.manage_members_only")
        }
        if (manageMembersOnly == null) {
            throw IllegalArgumentException("argument for extras.manage_members_only is null")
        }

        val fragment = AddMembersFragment()
        IntentExtras.withArguments(
                fragment,
                "extras.workspace_id" to workspaceId,
                "extras.channel" to channel,
                "extras.channel_management_mode" to editMode,
                "extras.manage_members_only" to manageMembersOnly
        )
        return fragment
    }
}
