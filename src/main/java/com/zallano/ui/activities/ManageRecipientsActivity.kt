/*
 * Hosts a recipients-management fragment for one channel, built from four intent extras.
 * createIntent writes the workspace id, the two modes and the channel. createFragment reads each
 * one back and throws on any that is missing, then passes all four on as fragment arguments under
 * the same keys.
 */
package com.zallano.ui.activities

import app.model.Channel
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zallano.util.withArguments as argument
import com.zallano.util.putArguments as withExtras
import com.zallano.ui.fragments.ManageRecipientsFragment
import com.zallano.ui.fragments.ManageRecipientsFragment.RecipientsMode
import app.observers.EditMode
import app.observers.FragmentHostActivity
import java.io.Serializable

class ManageRecipientsActivity : FragmentHostActivity() {

    companion object {
        fun createIntent(context: Context, workspaceId: Long, channelManagementMode: EditMode, recipientsMode: RecipientsMode, channel: Channel) = Intent(context, ManageRecipientsActivity::class.java).withExtras(
            EXTRAS_WORKSPACE_ID to workspaceId,
            EXTRAS_CHANNEL_MANAGEMENT_MODE to channelManagementMode,
            EXTRAS_MANAGE_RECIPIENTS_MODE to recipientsMode,
            EXTRAS_CHANNEL to channel
        )
    }

    override fun createFragment(): Fragment {
        val workspaceId = intent.getMandatoryLongExtra(EXTRAS_WORKSPACE_ID)
        // These hard casts throw ClassCastException if an extra holds another type, while the
        // channel below uses a safe cast that turns a mismatch into IllegalStateException.
        val channelManagementMode = intent.getMandatorySerializableExtra(EXTRAS_CHANNEL_MANAGEMENT_MODE) as EditMode
        val recipientMode = intent.getMandatorySerializableExtra(EXTRAS_MANAGE_RECIPIENTS_MODE) as RecipientsMode
        // The helpers above have already required the extras, so this lookup only reaches the
        // channel.
        val extras = intent.extras ?: throw IllegalStateException("arguments are null")
        val channel = extras.getParcelable<Parcelable>(EXTRAS_CHANNEL) as? Channel
            ?: throw IllegalStateException("argument for $EXTRAS_CHANNEL not found")

        return ManageRecipientsFragment().argument(
            EXTRAS_WORKSPACE_ID to workspaceId,
            EXTRAS_CHANNEL_MANAGEMENT_MODE to channelManagementMode,
            EXTRAS_MANAGE_RECIPIENTS_MODE to recipientMode,
            EXTRAS_CHANNEL to channel
        )
    }
}

// Reads a required long extra; -1 counts as missing.
private fun Intent?.getMandatoryLongExtra(key: String): Long {
    val extras = this?.extras
    // As in JoinUrlActivity.kt, an absent key yields -1 and is rejected by the last check.
    val value = extras?.getLong(key, -1L)
    if (extras == null) {
        throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
        throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
        throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
}

/**
 * Requires the extras bundle and a non-null value; an absent key also reads as null and throws
 * "argument for <key> is null". The caller casts the result to the expected type.
 */
private fun Intent?.getMandatorySerializableExtra(key: String): Serializable {
    val extras = this?.extras
    val value = extras?.getSerializable(key)
    if (extras == null) {
        throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
        throw IllegalArgumentException("argument for $key is null")
    }
    return value
}

/**
 * File-private copies; the workspace key string equals the one in InviteActivity.kt and
 * JoinUrlActivity.kt.
 */
private const val EXTRAS_WORKSPACE_ID = "extras.workspace_id"
private const val EXTRAS_CHANNEL_MANAGEMENT_MODE = "extras.channel_management_mode"
private const val EXTRAS_MANAGE_RECIPIENTS_MODE = "extras.manage_recipients_mode"
private const val EXTRAS_CHANNEL = "extras.channel"
